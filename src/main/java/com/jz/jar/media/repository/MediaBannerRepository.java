/*
 * Reads the online banners of one brand for one show page, sorted by SEQ ascending. Brand and page
 * are matched by their enum names, and status by the online audit code.
 */
package com.jz.jar.media.repository;

import com.jz.jar.media.enums.AuditStatus;
import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.enums.DbField;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.MediaBanner;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class MediaBannerRepository extends MediaBaseRepository {

    private static final MediaBanner MB = Tables.MEDIA_BANNER;

    /**
     * Only eight columns are selected, so the other fields of each returned pojo stay unset; a
     * page with no online banners gives an empty list.
     */
    public List<com.jz.jooq.media.tables.pojos.MediaBanner> findOnlineBanners(BrandEnum brand, DbField bpg) {
        return mediaCtx.select(MB.TYPE, MB.SOURCE, MB.PIC, MB.RATIO, MB.TITLE, MB.DESC, MB.SEQ, MB.MIN_APP_VERSION)
                .from(MB).where(MB.BRAND.eq(brand.name()).and(MB.STATUS.eq(AuditStatus.online.getCode())).and(MB.SHOW_PAGE.eq(bpg.name())))
                .orderBy(MB.SEQ.asc()).fetchInto(com.jz.jooq.media.tables.pojos.MediaBanner.class);
    }

    /**
     * Same filter and order as the two-argument form, but skips start rows and returns at most
     * size, e.g. start 10 with size 5 gives the 11th to 15th banners.
     */
    public List<com.jz.jooq.media.tables.pojos.MediaBanner> findOnlineBanners(BrandEnum brand, DbField bpg,int start,int size) {
        return mediaCtx.select(MB.TYPE, MB.SOURCE, MB.PIC, MB.RATIO, MB.TITLE, MB.DESC, MB.SEQ, MB.MIN_APP_VERSION)
                .from(MB).where(MB.BRAND.eq(brand.name()).and(MB.STATUS.eq(AuditStatus.online.getCode())).and(MB.SHOW_PAGE.eq(bpg.name())))
                .orderBy(MB.SEQ.asc()).limit(start,size).fetchInto(com.jz.jooq.media.tables.pojos.MediaBanner.class);
    }
}
