package com.jz.jar.media;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * What a caller declares: the mediaCtx DSLContext over MariaDB and a scan of the repositories.
 * The database URL comes from the setting media.db.url.
 */
@Configuration
@ComponentScan("com.jz.jar.media.repository")
public class MediaConfig {
    /**
     * Pass -Dmedia.db.url to run against another database; otherwise the default is used.
     */
    public static final String URL = System.getProperty("media.db.url", "jdbc:mariadb://127.0.0.1:3306/test?user=root&password=");

    @Bean
    public DSLContext mediaCtx() throws SQLException {
        return DSL.using(new MariaDbDataSource(URL), SQLDialect.MARIADB);
    }

    /**
     * Drops and creates the tables from the schema file that ships with the library.
     */
    public static void loadSchema(DSLContext ctx) throws IOException {
        try (InputStream in = MediaConfig.class.getResourceAsStream("/media.sql")) {
            // Splitting on every semicolon requires the file to have none inside strings or
            // comments; blank pieces, such as after the last one, are skipped.
            for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!statement.isBlank()) {
                    ctx.execute(statement);
                }
            }
        }
    }
}
