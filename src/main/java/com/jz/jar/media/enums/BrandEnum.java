package com.jz.jar.media.enums;

/**
 * Brands are stored as the constant's name in brand columns.
 */
public enum BrandEnum {
    /**
     * Renaming a constant stops it matching rows stored under the old name.
     */
    tomato
}
