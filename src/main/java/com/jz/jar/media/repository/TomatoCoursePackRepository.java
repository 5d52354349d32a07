/*
 * Reads course packs and the ordered videos inside them, and keeps a pack's study counter. Pack
 * lookups return only rows whose status is the name of DbField.online. Video lookups and the
 * counter update apply to a pid whatever its status.
 */
package com.jz.jar.media.repository;

import com.jz.jar.media.enums.DbField;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.TomatoCoursePack;
import com.jz.jooq.media.tables.TomatoCoursePackVideo;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class TomatoCoursePackRepository extends MediaBaseRepository {

    private static final TomatoCoursePack TCP = Tables.TOMATO_COURSE_PACK;
    private static final TomatoCoursePackVideo TCPV = Tables.TOMATO_COURSE_PACK_VIDEO;

    public com.jz.jooq.media.tables.pojos.TomatoCoursePack getOnlinePack(String pid) {
        return mediaCtx.selectFrom(TCP).where(TCP.PID.eq(pid).and(TCP.STATUS.eq(DbField.online.name()))).fetchAnyInto(com.jz.jooq.media.tables.pojos.TomatoCoursePack.class);
    }

    public List<com.jz.jooq.media.tables.pojos.TomatoCoursePack> mutiGetOnlinePack(Collection<String> pids) {
        return mediaCtx.selectFrom(TCP).where(TCP.PID.in(pids).and(TCP.STATUS.eq(DbField.online.name()))).fetchInto(com.jz.jooq.media.tables.pojos.TomatoCoursePack.class);
    }

    /**
     * An unknown pid yields an empty list rather than null.
     */
    public List<com.jz.jooq.media.tables.pojos.TomatoCoursePackVideo> getPackVideos(String pid) {
        return mediaCtx.selectFrom(TCPV).where(TCPV.PID.eq(pid)).orderBy(TCPV.SEQ.asc()).fetchInto(com.jz.jooq.media.tables.pojos.TomatoCoursePackVideo.class);
    }

    /**
     * Adds num in SQL, so e.g. STUDY_CNT 7 with num 1 becomes 8; no row changes when the pid is
     * unknown.
     */
    public void increStudyCnt(String pid, int num) {
        mediaCtx.update(TCP).set(TCP.STUDY_CNT, TCP.STUDY_CNT.add(num)).where(TCP.PID.eq(pid)).execute();
    }

    /**
     * Returns null unless video wid belongs to pack pid, which lets callers check membership in
     * one query.
     */
    public com.jz.jooq.media.tables.pojos.TomatoCoursePackVideo getPackVideo(String wid, String pid) {
        return mediaCtx.selectFrom(TCPV).where(TCPV.WID.eq(wid).and(TCPV.PID.eq(pid))).fetchAnyInto(com.jz.jooq.media.tables.pojos.TomatoCoursePackVideo.class);
    }
}
