/*
 * Builds the same Spring context a caller would, reloads the schema through the mediaCtx bean,
 * then drives the playlist, coin and order repositories in turn and prints their results. The
 * context is closed by try-with-resources when the run ends.
 */
package com.jz.jar.media;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.enums.DbField;
import com.jz.jar.media.repository.PlaylistRepository;
import com.jz.jar.media.repository.UserCoinRepository;
import com.jz.jar.media.repository.UserCourseOrderRepository;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.Playlist;
import com.jz.jooq.media.tables.records.UserCourseOrderRecord;

import java.math.BigDecimal;

import org.jooq.DSLContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Builds the context a caller builds, loads the schema, then makes a few calls and prints what
 * they return.
 */
public class MediaExample {
    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MediaConfig.class)) {
            DSLContext mediaCtx = context.getBean("mediaCtx", DSLContext.class);
            // The schema load drops and recreates the tables, so every run starts empty and the
            // fixed keys p1, u1 and o1 never clash with an earlier run.
            MediaConfig.loadSchema(mediaCtx);

            Playlist pl = Tables.PLAYLIST;
            // The playlist status column holds a DbField constant's name ("online") and the brand
            // holds a BrandEnum name. The row is inserted directly because the repository calls
            // used here never create playlists.
            mediaCtx.insertInto(pl, pl.PID, pl.BRAND, pl.STATUS, pl.VIDEO_CNT, pl.LAST_UPDATE)
                    .values("p1", BrandEnum.tomato.name(), DbField.online.name(), 12, System.currentTimeMillis()).execute();
            PlaylistRepository playlists = context.getBean(PlaylistRepository.class);
            playlists.addWatchCnt("p1", BrandEnum.tomato, 5);
            System.out.println("online playlist p1: " + playlists.getOnlinePlaylist("p1", BrandEnum.tomato));

            UserCoinRepository coins = context.getBean(UserCoinRepository.class);
            // The balance and the change log are written by separate calls, so each updateUserCoin
            // is paired with a saveCoinChange. Here the balance ends at 10 - 3 = 7.
            coins.updateUserCoin("u1", 10);
            coins.saveCoinChange("u1", 10, "sign-in");
            coins.updateUserCoin("u1", -3);
            coins.saveCoinChange("u1", -3, "spent");
            System.out.println("coins of u1: " + coins.getUserCurrentCoin("u1"));
            // A type of -1 selects only negative changes, so this prints the single -3 record.
            System.out.println("spends of u1: " + coins.getChangeRecords("u1", -1, 0, 10));

            UserCourseOrderRepository orders = context.getBean(UserCourseOrderRepository.class);
            UserCourseOrderRecord order = new UserCourseOrderRecord();
            order.setOrderId("o1");
            order.setUid("u1");
            order.setPid("p1");
            // Status 0 marks an unpaid order, so checkPayed reports false until finishPay runs.
            order.setStatus(0);
            orders.createOrder(order);
            System.out.println("u1 paid for p1 before paying: " + orders.checkPayed("u1", "p1"));
            orders.finishPay("o1", new BigDecimal("9.90"), "wechat", "trade-1");
            System.out.println("order o1: " + orders.getOrder("o1"));
        }
    }
}
