package com.jz.jar.media.enums;

/**
 * Audit states stored in media_banner.status by their code. Online is 1, the value the other
 * integer status columns use for a live row.
 */
public enum AuditStatus {
    /**
     * The table holds getCode, not the constant's name.
     */
    online(1);
    private int code;

    AuditStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
