/*
 * Keeps each user's coin balance in one table and a log of signed changes in another.
 * updateUserCoin and saveCoinChange are separate statements, so callers must call both to keep the
 * balance and the log in step.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.UserCoin;
import com.jz.jooq.media.tables.UserCoinChange;

import java.util.List;

import org.jooq.Condition;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserCoinRepository extends MediaBaseRepository {
    private static final UserCoin UC = Tables.USER_COIN;
    private static final UserCoinChange UCC = Tables.USER_COIN_CHANGE;

    public int getUserCurrentCoin(String uid) {
        Integer coin = mediaCtx.select(UC.COIN).from(UC).where(UC.UID.eq(uid))
                .fetchAnyInto(Integer.class);
        // Missing rows and non-positive balances both read as 0.
        return coin == null || coin <= 0 ? 0 : coin;
    }

    /**
     * Upserts: with no row it inserts num as the balance, otherwise it adds num, e.g. 10 with num
     * -3 becomes 7. A first call with a negative num stores that value, which getUserCurrentCoin
     * then reports as 0.
     */
    public void updateUserCoin(String uid, int num) {
        mediaCtx.insertInto(UC, UC.UID, UC.COIN)
                .values(uid, num)
                .onDuplicateKeyUpdate()
                .set(UC.COIN, UC.COIN.add(num))
                .execute();
    }

    public void saveCoinChange(String uid, int num, String remark) {
        mediaCtx.insertInto(UCC, UCC.UID, UCC.NUM, UCC.REMARK, UCC.CREATE_TIME)
                .values(uid, num, remark, System.currentTimeMillis())
                .execute();
    }

    public int cntChangeRecords(String uid, Integer type) {
        return mediaCtx.fetchCount(UCC, genWhere(uid, type));
    }

    public List<com.jz.jooq.media.tables.pojos.UserCoinChange> getChangeRecords(String uid, Integer type, int start, int size) {
        return mediaCtx.select(UCC.NUM, UCC.REMARK, UCC.CREATE_TIME).from(UCC)
                .where(genWhere(uid, type))
                .orderBy(UCC.CREATE_TIME.desc()).limit(start, size)
                .fetchInto(com.jz.jooq.media.tables.pojos.UserCoinChange.class);
    }

    /**
     * type null matches every change of the user, 1 only gains (NUM > 0), and any other value only
     * losses (NUM < 0). Rows with NUM 0 appear only when type is null.
     */
    private Condition genWhere(String uid, Integer type) {
        Condition c = UCC.UID.eq(uid);
        if (type != null) {
            if (type == 1) {//增加
                c = c.and(UCC.NUM.gt(0));
            } else {
                c = c.and(UCC.NUM.lt(0));
            }
        }
        return c;
    }

}
