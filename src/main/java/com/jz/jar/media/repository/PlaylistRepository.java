/*
 * Queries and updates the playlist table, mostly limited to one brand and to rows whose status
 * equals the name of DbField.online. addWatchCnt bumps LAST_UPDATE along with the watch count.
 * Both getPlaylist and findOnlinePlaylistId sort by LAST_UPDATE descending, so a watched playlist
 * moves toward the front of those lists.
 */
package com.jz.jar.media.repository;

import com.google.common.collect.Maps;
import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.enums.DbField;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.Playlist;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jooq.Record2;
import org.jooq.Result;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class PlaylistRepository extends MediaBaseRepository {

    private static final Playlist PL = Tables.PLAYLIST;

    /**
     * Returns null when no online row of that brand matches the pid.
     */
    public com.jz.jooq.media.tables.pojos.Playlist getOnlinePlaylist(String pid, BrandEnum brand) {
        return mediaCtx.selectFrom(PL).where(PL.PID.eq(pid).and(PL.BRAND.eq(brand.name())).and(PL.STATUS.eq(DbField.online.name())))
                .fetchAnyInto(com.jz.jooq.media.tables.pojos.Playlist.class);
    }

    public List<com.jz.jooq.media.tables.pojos.Playlist> getOnlinePlaylist(Collection<String> pids, BrandEnum brand) {
        return mediaCtx.selectFrom(PL).where(PL.PID.in(pids).and(PL.BRAND.eq(brand.name())).and(PL.STATUS.eq(DbField.online.name())))
                .fetchInto(com.jz.jooq.media.tables.pojos.Playlist.class);
    }

    /**
     * Pages over every playlist with no brand or status filter; start is the offset and size the
     * row cap.
     */
    public List<com.jz.jooq.media.tables.pojos.Playlist> getPlaylist(int start, int size) {
        return mediaCtx.selectFrom(PL)
                .orderBy(PL.LAST_UPDATE.desc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.media.tables.pojos.Playlist.class);
    }

    /**
     * Maps each found pid to its VIDEO_CNT. Pids with no row are absent from the map, so callers
     * must handle missing keys rather than expect zero.
     */
    public Map<String, Integer> getPlaylistToVideoCount(Collection<String> pids) {
        Result<Record2<String, Integer>> result = mediaCtx.select(PL.PID, PL.VIDEO_CNT).from(PL).where(PL.PID.in(pids)).fetch();
        if (null == result || result.isEmpty()) {
            return Maps.newHashMap();
        }
        Map<String, Integer> pid2VideoCount = Maps.newHashMap();
        result.forEach(it -> {
            pid2VideoCount.put(it.value1(), it.value2());
        });
        return pid2VideoCount;
    }


    /**
     * Ignores brand and status, and returns null when the pid has no row.
     */
    public String getWidForPlaylist(String pid) {
        return mediaCtx.select(PL.WID).from(PL).where(PL.PID.eq(pid)).fetchAnyInto(String.class);
    }

    /**
     * The increment is done in SQL as WATCH_CNT plus cnt, not read and rewritten in Java. A pid or
     * brand with no row updates nothing.
     */
    public void addWatchCnt(String pid, BrandEnum brand, int cnt) {
        mediaCtx.update(PL).set(PL.WATCH_CNT, PL.WATCH_CNT.add(cnt))
                .set(PL.LAST_UPDATE, System.currentTimeMillis())
                .where(PL.PID.eq(pid).and(PL.BRAND.eq(brand.name()))).execute();
    }

    public List<String> findOnlinePlaylistId(BrandEnum brand, int size) {
        return mediaCtx.select(PL.PID)
                .from(PL)
                .where(PL.BRAND.eq(brand.name()).and(PL.STATUS.eq(DbField.online.name())))
                .orderBy(PL.LAST_UPDATE.desc())
                .limit(size)
                .fetchInto(String.class);
    }

}
