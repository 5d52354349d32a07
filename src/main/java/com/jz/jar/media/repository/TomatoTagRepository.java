/*
 * Reads tag info and the course and playlist entries filed under a tag. The count and page methods
 * share one filter: tag id, online status name and SALE_STATUS 1. So the count gives the total
 * behind the pages the second method returns.
 */
package com.jz.jar.media.repository;

import com.jz.jar.media.enums.DbField;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.TomatoTagCoursePlaylist;
import com.jz.jooq.media.tables.TomatoTagInfo;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class TomatoTagRepository extends MediaBaseRepository {

    private static final TomatoTagInfo TTI = Tables.TOMATO_TAG_INFO;
    private static final TomatoTagCoursePlaylist TTCP = Tables.TOMATO_TAG_COURSE_PLAYLIST;

    /**
     * Only ID and NAME are selected, so the other fields of each pojo stay unset.
     */
    public List<com.jz.jooq.media.tables.pojos.TomatoTagInfo> listTags() {
        return mediaCtx.select(TTI.ID, TTI.NAME).from(TTI).orderBy(TTI.SEQ.asc())
                .fetchInto(com.jz.jooq.media.tables.pojos.TomatoTagInfo.class);
    }

    public com.jz.jooq.media.tables.pojos.TomatoTagInfo getTag(String tid) {
        return mediaCtx.select(TTI.ID, TTI.NAME).from(TTI).where(TTI.ID.eq(tid)).fetchAnyInto(com.jz.jooq.media.tables.pojos.TomatoTagInfo.class);
    }

    public List<com.jz.jooq.media.tables.pojos.TomatoTagInfo> mutiGetTags(Collection<String> tids){
        return mediaCtx.select(TTI.ID, TTI.NAME).from(TTI).where(TTI.ID.in(tids)).fetchInto(com.jz.jooq.media.tables.pojos.TomatoTagInfo.class);
    }

    public int cntOnlineOnSalePCsPage(String tid) {
        return mediaCtx.fetchCount(TTCP, TTCP.TID.eq(tid).and(TTCP.STATUS.eq(DbField.online.name())).and(TTCP.SALE_STATUS.eq(1)));
    }

    /**
     * Sorted by SEQ descending, highest first, and only PID and TYPE are filled. With start 20 and
     * size 10 it returns rows 21 to 30, and cntOnlineOnSalePCsPage tells whether a further page
     * exists.
     */
    public List<com.jz.jooq.media.tables.pojos.TomatoTagCoursePlaylist> getOnlineOnSalePCsPage(String tid, int start, int size) {
        return mediaCtx.select(TTCP.PID, TTCP.TYPE).from(TTCP)
                .where(TTCP.TID.eq(tid).and(TTCP.STATUS.eq(DbField.online.name())).and(TTCP.SALE_STATUS.eq(1)))
                .orderBy(TTCP.SEQ.desc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.media.tables.pojos.TomatoTagCoursePlaylist.class);
    }
}
