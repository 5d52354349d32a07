/*
 * Stores course purchase orders and marks them paid. An order made with createOrder counts as paid
 * only after finishPay sets STATUS to 1, the value checkPayed looks for by user and pid.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.UserCourseOrder;
import com.jz.jooq.media.tables.records.UserCourseOrderRecord;

import java.math.BigDecimal;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserCourseOrderRepository extends MediaBaseRepository {

    private static final UserCourseOrder UCO = Tables.USER_COURSE_ORDER;

    public boolean checkPayed(String uid, String pid) {
        return mediaCtx.fetchExists(UCO, UCO.UID.eq(uid).and(UCO.PID.eq(pid)).and(UCO.STATUS.eq(1)));
    }

    public void createOrder(UserCourseOrderRecord record) {
        mediaCtx.batchInsert(record).execute();
    }

    public com.jz.jooq.media.tables.pojos.UserCourseOrder getOrder(String orderId) {
        return mediaCtx.selectFrom(UCO).where(UCO.ORDER_ID.eq(orderId)).fetchAnyInto(com.jz.jooq.media.tables.pojos.UserCourseOrder.class);
    }

    /**
     * Stamps the pay time with the current epoch milliseconds. An unknown orderId updates nothing
     * and raises no error, and calling it again overwrites the payment fields.
     */
    public void finishPay(String orderId, BigDecimal payMoney, String paymentMode, String onlineTradeId) {
        mediaCtx.update(UCO).set(UCO.PAY_MONEY, payMoney)
                .set(UCO.PAYMENT_MODE, paymentMode)
                .set(UCO.ONLINE_PAY_TRADE_ID, onlineTradeId)
                .set(UCO.STATUS, 1)
                .set(UCO.PAY_TIME, System.currentTimeMillis())
                .where(UCO.ORDER_ID.eq(orderId)).execute();
    }

}
