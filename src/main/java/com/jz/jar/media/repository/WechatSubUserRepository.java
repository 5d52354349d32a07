/*
 * Records bindings of a user to a WeChat openid under an app id, looked up by app id plus uid or
 * by app id plus openid.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.WechatSubUser;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class WechatSubUserRepository extends MediaBaseRepository {

    private static final WechatSubUser WU = Tables.WECHAT_SUB_USER;

    public com.jz.jooq.media.tables.pojos.WechatSubUser getWechatSubUser(String appid, String uid) {
        return mediaCtx.selectFrom(WU).where(WU.APPID.eq(appid).and(WU.UID.eq(uid)))
                .fetchAnyInto(com.jz.jooq.media.tables.pojos.WechatSubUser.class);
    }

    /**
     * Both time columns get the same instant. If the insert hits a duplicate key, the existing row
     * is kept unchanged and the new phone, code and openid are dropped without error.
     */
    public void addWechatSubUser(String appid, String uid, String phone, String code, String openid) {
        long timeMillis = System.currentTimeMillis();
        mediaCtx.insertInto(WU, WU.APPID, WU.UID, WU.PHONE, WU.CODE, WU.OPENID, WU.CREATE_TIME, WU.LAST_UPDATE)
                .values(appid, uid, phone, code, openid, timeMillis, timeMillis)
                .onDuplicateKeyIgnore()
                .execute();
    }

    public boolean isBindWechat(String appid, String uid) {
        return mediaCtx.fetchExists(WU, WU.APPID.eq(appid).and(WU.UID.eq(uid)));
    }

    public void unbindWechat(String appid, String uid) {
        mediaCtx.deleteFrom(WU).where(WU.APPID.eq(appid).and(WU.UID.eq(uid))).execute();
    }

    /**
     * Checks by openid across all users of the app, so it can tell whether an openid is already
     * bound to some other uid.
     */
    public boolean isExistOpenid(String appid, String openid) {
        return mediaCtx.fetchExists(WU, WU.APPID.eq(appid).and(WU.OPENID.eq(openid)));
    }


}
