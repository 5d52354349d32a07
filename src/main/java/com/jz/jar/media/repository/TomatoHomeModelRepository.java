/*
 * Loads home-page models with STATUS 1, heaviest WEIGHT first, and then fetches their picture
 * items in one batch.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.TomatoHomeModel;
import com.jz.jooq.media.tables.TomatoHomeModelPic;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class TomatoHomeModelRepository extends MediaBaseRepository {
    private static final TomatoHomeModel THM = Tables.TOMATO_HOME_MODEL;
    private static final TomatoHomeModelPic THMP = Tables.TOMATO_HOME_MODEL_PIC;

    public List<com.jz.jooq.media.tables.pojos.TomatoHomeModel> listModels(){
        return mediaCtx.selectFrom(THM).where(THM.STATUS.eq(1)).orderBy(THM.WEIGHT.desc()).fetchInto(com.jz.jooq.media.tables.pojos.TomatoHomeModel.class);
    }

    /**
     * Rows are sorted by MODEL_ID and then SEQ, so each model's pictures arrive as one consecutive
     * run in their own order. This sort does not follow the model weight order, so callers must
     * match items to models by id.
     */
    public List<com.jz.jooq.media.tables.pojos.TomatoHomeModelPic> mutiGetItems(Collection<String> modelIds){
        return mediaCtx.selectFrom(THMP).where(THMP.MODEL_ID.in(modelIds)).orderBy(THMP.MODEL_ID.asc(),THMP.SEQ.asc())
                .fetchInto(com.jz.jooq.media.tables.pojos.TomatoHomeModelPic.class);
    }


}
