/*
 * Checks that DatabaseService's static calls pass SQLException on to the caller, using an empty
 * in-memory H2 database in SQL Server mode that has none of the tables they query.
 */
package services;

import static org.junit.jupiter.api.Assertions.assertThrows;

import dto.DtoColMapping;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DatabaseServiceTest {

    @Test
    void failedCallsReachTheCaller() throws Exception {
        DtoColMapping mapping = new DtoColMapping();
        mapping.setSourceCol("ID");
        mapping.setTargetCol("ID");
        // This named in-memory database exists only while this connection is open.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:empty;MODE=MSSQLServer")) {
            assertThrows(SQLException.class, () -> DatabaseService.CheckNextInterfaceFileId(conn));
            assertThrows(SQLException.class, () -> DatabaseService.GET_AUTO_GEN_KEYS(conn));
            // The same connection serves as both source and target.
            assertThrows(SQLException.class, () -> DatabaseService.CopyDB("MISSING", "MISSING", Collections.singletonList(mapping), conn, conn));
        }
    }
}
