package com.jz.jar.media.repository;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The media database's DSLContext comes from the application, which declares it as the bean
 * named mediaCtx.
 */
public abstract class MediaBaseRepository {
    /**
     * Subclasses fail to start unless a DSLContext bean named mediaCtx exists.
     */
    @Autowired
    @Qualifier("mediaCtx")
    protected DSLContext mediaCtx;
}
