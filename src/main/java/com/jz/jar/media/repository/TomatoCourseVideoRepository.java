/*
 * Looks up course videos by wid and counts a video as online when its STATUS is the number 1, not
 * the online name string the pack table uses. A single lookup returns null, and a batch lookup
 * omits any wid that is missing or not online.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.TomatoCourseVideo;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class TomatoCourseVideoRepository extends MediaBaseRepository {
    private static final TomatoCourseVideo TCV = Tables.TOMATO_COURSE_VIDEO;

    public com.jz.jooq.media.tables.pojos.TomatoCourseVideo getOnlineVideo(String wid) {
        return mediaCtx.selectFrom(TCV).where(TCV.WID.eq(wid).and(TCV.STATUS.eq(1))).fetchAnyInto(com.jz.jooq.media.tables.pojos.TomatoCourseVideo.class);
    }

    public List<com.jz.jooq.media.tables.pojos.TomatoCourseVideo> mutiGetOnlineVideos(Collection<String> wids) {
        return mediaCtx.selectFrom(TCV).where(TCV.WID.in(wids).and(TCV.STATUS.eq(1))).fetchInto(com.jz.jooq.media.tables.pojos.TomatoCourseVideo.class);
    }

}
