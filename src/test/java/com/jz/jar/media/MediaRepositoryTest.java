/*
 * Runs each repository against a live MariaDB through one Spring context shared by every test. The
 * schema is reloaded before each test, so each test seeds its own rows and none sees another's
 * data. Assertions compare whole result lists, so they fix both which rows pass the status, brand
 * and sale filters and the order in which they come back.
 */
package com.jz.jar.media;

import static com.jz.jar.media.enums.BrandEnum.tomato;
import static com.jz.jar.media.enums.DbField.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jar.media.enums.DbField;
import com.jz.jar.media.repository.*;
import com.jz.jooq.media.tables.records.UserCourseOrderRecord;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jooq.DSLContext;
import org.jooq.exception.DataAccessException;
import org.junit.jupiter.api.*;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** One test a job, through the context a caller builds, on tables made anew before each test. */
class MediaRepositoryTest {
    /**
     * Both fields are static, so the context and its repositories are built once per test class
     * and never closed.
     */
    static AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MediaConfig.class);
    static DSLContext ctx = context.getBean("mediaCtx", DSLContext.class);

    @BeforeEach
    void schema() throws Exception {
        // The coin test relies on this reload, because it expects a balance of 0 for a user it has
        // not written.
        MediaConfig.loadSchema(ctx);
    }

    /**
     * Projects each element to one value, so a result can be compared against a List.of literal
     * element by element and in order.
     */
    static <T> List<Object> map(List<T> list, Function<T, Object> field) {
        return list.stream().map(field).toList();
    }

    @Test
    void dbField() {
        // getCnts is expected to yield exactly these three counters, in this order, each with a
        // camelCase field name.
        assertEquals(List.of("noticeCnt", "followWorksCnt", "sysNotifyCnt"), map(List.of(getCnts()), DbField::getFieldName));
        assertNull(online.getFieldName());
        assertTrue(works.isComment() && works.isBanner() && course.isBanner() && imgTxt.isComment() && url.isBanner());
        assertFalse(imgTxt.isBanner() || url.isComment() || home.isComment() || home.isBanner());
    }

    @Test
    void banners() {
        // Of these six rows, only the three with tomato, home and status 1 qualify. The test
        // expects them ascending by seq (1, 2, 3), even though they were inserted as 3, 1, 2.
        ctx.execute("insert into media_banner(brand, show_page, status, seq) values ('tomato','home',1,3), ('tomato','home',1,1),"
                + " ('tomato','home',1,2), ('tomato','home',0,0), ('tomato','url',1,0), ('x','home',1,0)");
        var banners = context.getBean(MediaBannerRepository.class);
        assertEquals(List.of(1, 2, 3), map(banners.findOnlineBanners(tomato, home), b -> b.getSeq()));
        // The last two arguments act as offset and count: skip one qualifying banner and take one,
        // which leaves seq 2.
        assertEquals(List.of(2), map(banners.findOnlineBanners(tomato, home, 1, 1), b -> b.getSeq()));
    }

    PlaylistRepository playlists() {
        // p1 is online tomato with 5 videos, p2 online tomato with 0, p3 is offline and p4 belongs
        // to another brand. Their last_update values run from 1 to 4.
        ctx.execute("insert into playlist(pid, brand, wid, status, video_cnt, last_update) values ('p1','tomato','w1','online',5,1),"
                + " ('p2','tomato','w2','online',0,2), ('p3','tomato','w3','offline',7,3), ('p4','x','w4','online',8,4)");
        return context.getBean(PlaylistRepository.class);
    }

    @Test
    void onlinePlaylists() {
        PlaylistRepository playlists = playlists();
        assertEquals("w1", playlists.getOnlinePlaylist("p1", tomato).getWid());
        // p3 fails the status filter and p4 fails the brand filter, so both lookups give null.
        assertNull(playlists.getOnlinePlaylist("p3", tomato));
        assertNull(playlists.getOnlinePlaylist("p4", tomato));
        assertEquals(List.of("p1"), map(playlists.getOnlinePlaylist(List.of("p1", "p3", "p4"), tomato), p -> p.getPid()));
        assertEquals(List.of("p2"), playlists.findOnlinePlaylistId(tomato, 1));
    }

    @Test
    void playlistCounters() {
        PlaylistRepository playlists = playlists();
        // getPlaylist ignores status and brand and orders by last_update descending (p4, p3, p2,
        // p1). Offset 1 and count 2 therefore give p3 and p2.
        assertEquals(List.of("p3", "p2"), map(playlists.getPlaylist(1, 2), p -> p.getPid()));
        // The unknown p5 is simply absent from the map, while p2 is kept with a count of 0.
        assertEquals(Map.of("p1", 5, "p2", 0), playlists.getPlaylistToVideoCount(List.of("p1", "p2", "p5")));
        assertEquals("w3", playlists.getWidForPlaylist("p3"));
        playlists.addWatchCnt("p1", tomato, 2);
        playlists.addWatchCnt("p1", tomato, 3);
        // Watch counts add up from zero: 2 + 3 = 5.
        assertEquals(5, playlists.getOnlinePlaylist("p1", tomato).getWatchCnt());
        // After addWatchCnt, p1 is expected to come ahead of p4, whose last_update of 4 led
        // before.
        assertEquals("p1", playlists.getPlaylist(0, 1).get(0).getPid());
    }

    @Test
    void coursePacks() {
        ctx.execute("insert into tomato_course_pack(pid, status) values ('k1','online'), ('k2','offline')");
        ctx.execute("insert into tomato_course_pack_video(pid, wid, seq) values ('k1','w2',2), ('k1','w1',1), ('k2','w3',1)");
        var packs = context.getBean(TomatoCoursePackRepository.class);
        assertNull(packs.getOnlinePack("k2"));
        assertEquals(List.of("k1"), map(packs.mutiGetOnlinePack(List.of("k1", "k2")), p -> p.getPid()));
        // Pack videos come back ascending by seq, so w1 (seq 1) comes before w2 even though w2 was
        // inserted first.
        assertEquals(List.of("w1", "w2"), map(packs.getPackVideos("k1"), v -> v.getWid()));
        // The arguments are wid then pid, and w3 belongs only to k2, so the lookup under k1 finds
        // nothing.
        assertNull(packs.getPackVideo("w3", "k1"));
        assertEquals(2, packs.getPackVideo("w2", "k1").getSeq());
        packs.increStudyCnt("k1", 3);
        // A negative step is accepted, so 0 + 3 - 1 leaves 2.
        packs.increStudyCnt("k1", -1);
        assertEquals(2, packs.getOnlinePack("k1").getStudyCnt());
    }

    @Test
    void courseVideos() {
        ctx.execute("insert into tomato_course_video(wid, status) values ('w1',1), ('w2',0)");
        var videos = context.getBean(TomatoCourseVideoRepository.class);
        assertEquals("w1", videos.getOnlineVideo("w1").getWid());
        assertNull(videos.getOnlineVideo("w2"));
        assertEquals(List.of("w1"), map(videos.mutiGetOnlineVideos(List.of("w1", "w2")), v -> v.getWid()));
    }

    @Test
    void homeModels() {
        ctx.execute("insert into tomato_home_model(id, weight, status) values ('m1',5,1), ('m2',9,1), ('m3',10,0)");
        ctx.execute("insert into tomato_home_model_pic(model_id, seq) values ('m2',2), ('m1',3), ('m2',1), ('m3',1)");
        var models = context.getBean(TomatoHomeModelRepository.class);
        // m3 is left out by status 0 despite its top weight of 10. The rest come by weight
        // descending: m2 (9), then m1 (5).
        assertEquals(List.of("m2", "m1"), map(models.listModels(), m -> m.getId()));
        // Pictures are expected sorted by model id, then seq, and m3's picture is excluded because
        // m3 was not requested.
        assertEquals(List.of("m1 3", "m2 1", "m2 2"), map(models.mutiGetItems(List.of("m1", "m2")), p -> p.getModelId() + " " + p.getSeq()));
    }

    @Test
    void tags() {
        ctx.execute("insert into tomato_tag_info(id, name, seq) values ('t1','A',2), ('t2','B',1)");
        ctx.execute("insert into tomato_tag_course_playlist(tid, pid, type, seq, status, sale_status) values ('t1','c1','a',1,'online',1),"
                + " ('t1','c2','b',3,'online',1), ('t1','c3','a',2,'online',1), ('t1','c4','a',9,'offline',1),"
                + " ('t1','c5','a',9,'online',0), ('t2','c6','a',9,'online',1)");
        var tags = context.getBean(TomatoTagRepository.class);
        // Tags are listed ascending by seq, so t2 (seq 1) comes before t1 (seq 2).
        assertEquals(List.of("t2 B", "t1 A"), map(tags.listTags(), t -> t.getId() + " " + t.getName()));
        assertEquals("A", tags.getTag("t1").getName());
        assertEquals(List.of("B"), map(tags.mutiGetTags(List.of("t2", "t3")), t -> t.getName()));
        // Only c1, c2 and c3 are online, on sale and under t1. The others are dropped: c4 is
        // offline, c5 is not on sale and c6 is under t2.
        assertEquals(3, tags.cntOnlineOnSalePCsPage("t1"));
        // This page orders by seq descending (c2 at 3, c3 at 2, c1 at 1), the reverse of the tag
        // list.
        assertEquals(List.of("c2 b", "c3 a", "c1 a"), map(tags.getOnlineOnSalePCsPage("t1", 0, 5), c -> c.getPid() + " " + c.getType()));
        assertEquals(List.of("c3"), map(tags.getOnlineOnSalePCsPage("t1", 1, 1), c -> c.getPid()));
    }

    @Test
    void coins() throws InterruptedException {
        var coins = context.getBean(UserCoinRepository.class);
        assertEquals(0, coins.getUserCurrentCoin("u1"));
        coins.updateUserCoin("u1", 5);
        coins.updateUserCoin("u1", 2);
        assertEquals(7, coins.getUserCurrentCoin("u1"));
        // Spending 9 from 7 leaves the balance at 0 rather than -2.
        coins.updateUserCoin("u1", -9);
        assertEquals(0, coins.getUserCurrentCoin("u1"));
        for (int num : new int[]{5, -2, 0, 1}) {
            coins.saveCoinChange("u1", num, "r" + num);
            // The short sleep gives each record a distinct time, which keeps the newest-first
            // order below deterministic.
            Thread.sleep(2);
        }
        coins.saveCoinChange("u2", 4, "r4");
        // Type null counts all four of u1's records, 1 counts the positive ones (5, 1) and 0
        // counts the zero one. u2's record never counts.
        assertEquals(List.of(4, 2, 1), List.of(coins.cntChangeRecords("u1", null), coins.cntChangeRecords("u1", 1), coins.cntChangeRecords("u1", 0)));
        // Newest first, the records are 1, 0, -2, 5. Offset 1 and count 2 then give r0 and r-2.
        assertEquals(List.of("r0", "r-2"), map(coins.getChangeRecords("u1", null, 1, 2), c -> c.getRemark()));
        assertEquals(List.of(1, 5), map(coins.getChangeRecords("u1", 1, 0, 5), c -> c.getNum()));
        assertEquals(List.of(-2), map(coins.getChangeRecords("u1", -1, 0, 5), c -> c.getNum()));
    }

    @Test
    void orders() {
        var orders = context.getBean(UserCourseOrderRepository.class);
        orders.createOrder(new UserCourseOrderRecord("o1", "u1", "k1", 0, null, null, null, null));
        assertFalse(orders.checkPayed("u1", "k1"));
        orders.finishPay("o1", new BigDecimal("9.90"), "wechat", "t1");
        assertTrue(orders.checkPayed("u1", "k1"));
        var paid = orders.getOrder("o1");
        // finishPay is expected to store the amount, mode and trade id and to set a positive pay
        // time.
        assertEquals("9.90 wechat t1 true", paid.getPayMoney() + " " + paid.getPaymentMode() + " " + paid.getOnlinePayTradeId() + " " + (paid.getPayTime() > 0));
        // Reusing order id o1 is expected to fail with jOOQ's DataAccessException.
        assertThrows(DataAccessException.class, () -> orders.createOrder(new UserCourseOrderRecord("o1", "u1", "k1", 0, null, null, null, null)));
    }

    @Test
    void wechat() {
        var users = context.getBean(WechatSubUserRepository.class);
        users.addWechatSubUser("a1", "u1", "p1", "c1", "o1");
        users.addWechatSubUser("a1", "u1", "p2", "c2", "o2");
        var user = users.getWechatSubUser("a1", "u1");
        // The second add for the same a1 and u1 leaves the first values in place.
        assertEquals("p1 c1 o1", String.join(" ", user.getPhone(), user.getCode(), user.getOpenid()));
        assertTrue(users.isBindWechat("a1", "u1") && users.isExistOpenid("a1", "o1"));
        // A binding is keyed by both ids, and o2 was never stored because the second add did not
        // take effect.
        assertFalse(users.isBindWechat("a2", "u1") || users.isExistOpenid("a1", "o2") || users.isExistOpenid("a2", "o1"));
        users.unbindWechat("a1", "u1");
        assertNull(users.getWechatSubUser("a1", "u1"));
    }
}
