/*
 * Runs TLMain end to end on the example input and config against a GreenMail SMTP server and H2
 * databases kept in a per-test temporary folder. Before each test the mail server starts and
 * system properties point mail sending and decryption at it. config() rewrites the example config
 * so its paths and connection URL land in that folder, and run() captures what main prints. Each
 * test then checks the issue file, the archived input, the rows read back through rows() and the
 * mails the server received.
 */
package com.mycompany.tl_utility_final1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TLMainTest {

    /**
     * Relative paths, here and in url() and config(), so the tests must run from the project root,
     * where example/ and stubs/ live.
     */
    private static final String INPUT = "example/input.txt";
    /**
     * The same key encrypts the connection URL in config() and is published as tl.decryption.key,
     * so TLMain can only decrypt the URL while the two match.
     */
    private static final String KEY = "test-decryption-key";

    @TempDir
    Path dir;

    private final GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);

    @BeforeEach
    void startMailServer() {
        greenMail.start();
        System.setProperty("mail.smtp.host", "localhost");
        // Uses the test setup's port, so mails reach greenMail and not a real server.
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("mail.from", "tl-utility@example.com");
        System.setProperty("tl.decryption.key", KEY);
    }

    @AfterEach
    void stopMailServer() {
        greenMail.stop();
    }

    // the example's config, pointed at databases and an output directory in the test's own folder
    private String url(String db) {
        // Builds an H2 file database in the temp folder that runs in SQL Server mode. Every new
        // connection reruns the schema script through INIT, so both TLMain and rows() see the
        // tables. For example, url("example-db") yields jdbc:h2:<dir>/example-db;...
        return "jdbc:h2:" + dir + "/" + db + ";MODE=MSSQLServer;BUILTIN_ALIAS_OVERRIDE=TRUE;INIT=RUNSCRIPT FROM 'stubs/schema.sql'";
    }

    private String config() throws Exception {
        // Every "./target/" prefix becomes the temp folder, output_directory is matched with
        // exactly one space after the colon, and each connection_url is replaced by the encrypted
        // example-db URL.
        String json = new String(Files.readAllBytes(Paths.get("example/config.json")), StandardCharsets.UTF_8)
                .replace("./target/", dir + "/")
                .replace("\"output_directory\": \"target\"", "\"output_directory\": \"" + dir + "\"")
                .replaceAll("\"connection_url\": \"[^\"]*\"",
                        "\"connection_url\": \"" + TLMain.encrypt(url("example-db"), KEY) + "\"");
        // Files.write returns the written path, and its string is what -m receives.
        return Files.write(dir.resolve("config.json"), json.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Swaps System.out for a buffer and restores it in finally, so an exception from main still
     * leaves normal output in place. The returned text uses the default charset.
     */
    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            TLMain.main(args);
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    /**
     * Joins a row's columns with commas, and SQL NULL shows as "null" through string
     * concatenation. For example, (2, 'Ravi Kumar', NULL) becomes "2,Ravi Kumar,null".
     */
    private List<String> rows(String db, String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(url(db)); ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                String row = rs.getString(1);
                for (int col = 2; col <= rs.getMetaData().getColumnCount(); col++) {
                    row += "," + rs.getString(col);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    void quietRunLoadsTheExampleAndMailsTheSummary() throws Exception {
        // With -v OFF nothing may be printed, so the expected output is empty.
        assertEquals("", run("-i", INPUT, "-m", config(), "-v", "OFF"));

        Path issues = Files.list(dir).filter(p -> p.getFileName().toString().startsWith("issue_records_")).findFirst().get();
        // The header gains a "Data Issues" column, and each rejected line is followed by its
        // errors, each ending in " | ". Two of the five input lines are rejected.
        assertEquals(Arrays.asList(
                "ACCOUNT_NO|CUSTOMER_NO|NAME|EMAIL|PHONE|JOIN_DATE|CONTACT,Data Issues",
                "0|0|john doe|john.doe@example.com|9000000001|10-Feb-2024|Y,[ERROR:0007]-Name must be capitalised words | ",
                "0|0|Li Wei|li.wei.example.com|12345|05-May-2024|Y,[ERROR:0001]-Invalid email address | [ERROR:0003]-Phone is too short | "),
                Files.readAllLines(issues));
        // The archived copy must match the input line for line.
        assertEquals(Files.readAllLines(Paths.get(INPUT)), Files.readAllLines(dir.resolve("input.txt.processed")));

        // The three valid records get keys 1 to 3 in file order, and an empty join date is stored
        // as NULL.
        assertEquals(Arrays.asList("1,Anna Smith,2024-03-15", "2,Ravi Kumar,null", "3,Maria Lopez,2023-01-01"),
                rows("example-db", "SELECT ACCOUNTS1, ACCOUNT_NAME, OPENED_ON FROM STG_ACCOUNTS ORDER BY 1"));
        assertEquals(Arrays.asList("1,Anna Smith,1,1,1", "2,Ravi Kumar,2,2,1", "3,Maria Lopez,3,3,1"),
                rows("example-db", "SELECT CUSTOMERS1, FULL_NAME, CONTACTID, ACCOUNTID, CPY_STATUS FROM STG_CUSTOMERS ORDER BY 1"));
        assertEquals(Arrays.asList("1,1,1,N", "2,2,2,N", "3,3,3,N"),
                rows("example-db", "SELECT CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE FROM AccountContacts ORDER BY 1"));
        // Ordering by REDCORD sorts by name, so Maria comes before Ravi here even though she has
        // the higher key.
        List<String> interfaceRows = Arrays.asList("1,10,Anna Smith|anna.smith@example.com||201|NEW|9876543210|IN",
                "1,10,Maria Lopez|maria.lopez@example.com||203|NEW|9988776655|IN",
                "1,10,Ravi Kumar|ravi.kumar@example.com||202|NEW|9123456780|IN");
        assertEquals(interfaceRows, rows("example-db", "SELECT INTERFACEFILEID, INTERFACEID, REDCORD FROM INTERFACE_DATA ORDER BY 3"));
        assertEquals(interfaceRows, rows("example-db", "SELECT INTERFACEFILEID, INTERFACEID, REDCORD FROM INTERFACE_DATA_LOG ORDER BY 3"));
        // The audit row counts 5 records, 2 rejected and 3 valid, and stores the full issue and
        // archive paths.
        assertEquals(Arrays.asList("input.txt,5,2,3," + issues + "," + dir.resolve("input.txt.processed")),
                rows("example-db", "SELECT file_name, rec_total, rec_rej, rec_vld, rej_filepath, archived_path FROM dbo.audit_log"));
        assertEquals(1, rows("example-db", "SELECT run_status FROM run_log").size());

        List<String> copied = Arrays.asList("1,Anna Smith,anna.smith@example.com", "2,Ravi Kumar,ravi.kumar@example.com",
                "3,Maria Lopez,maria.lopez@example.com");
        assertEquals(copied, rows("example-copy-db", "SELECT * FROM CUSTOMERS ORDER BY 1"));
        assertEquals(copied, rows("example-copy-db", "SELECT * FROM LOG_CUSTOMERS ORDER BY 1"));

        // Exactly one mail is sent. Body part 0 holds the HTML summary with the rejected count,
        // and part 1 is the issue file attached under its own name.
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("File Aquisition Details", mails[0].getSubject());
        assertEquals("data.team@example.com", mails[0].getAllRecipients()[0].toString());
        MimeMultipart content = (MimeMultipart) mails[0].getContent();
        assertTrue(content.getBodyPart(0).getContent().toString().contains("<td>Rejected Records</td><td>:2</td>"));
        assertEquals(issues.getFileName().toString(), content.getBodyPart(1).getFileName());
    }

    @Test
    void quotesShortRowsAndEmptyLastColumnsAreHandled() throws Exception {
        // An apostrophe in the file name and in a value checks SQL quoting. The Tom line stops
        // after five fields, and the Kim line ends with two empty fields.
        Path input = Files.write(dir.resolve("o'neil.txt"), Arrays.asList("NAME|EMAIL",
                "0|0|Sean Oneil|sean.o'neil@example.com|9876500000|15-Mar-2024|Y",
                "0|0|Tom Hardy|tom@example.com|9876500001",
                "0|0|Kim Lee|kim@example.com|9876500002||"));
        run("-i", input.toString(), "-m", config(), "-v", "OFF");

        Path issues = Files.list(dir).filter(p -> p.getFileName().toString().startsWith("issue_records_")).findFirst().get();
        // The short row is rejected with a "could not be read" error for each missing column and
        // no error number, while Kim's empty trailing fields are accepted.
        assertEquals(Arrays.asList("NAME|EMAIL,Data Issues", "0|0|Tom Hardy|tom@example.com|9876500001,"
                + "[ERROR]-JOIN_DATE could not be read | [ERROR]-CONTACT could not be read | "), Files.readAllLines(issues));
        assertEquals(Arrays.asList("1,Sean Oneil,2024-03-15", "2,Kim Lee,null"),
                rows("example-db", "SELECT ACCOUNTS1, ACCOUNT_NAME, OPENED_ON FROM STG_ACCOUNTS ORDER BY 1"));
        assertEquals(Arrays.asList("Kim Lee|kim@example.com||202|NEW|9876500002|IN",
                "Sean Oneil|sean.o'neil@example.com||201|NEW|9876500000|IN"),
                rows("example-db", "SELECT REDCORD FROM INTERFACE_DATA ORDER BY 1"));
        // The file name keeps its apostrophe: 3 records, 1 rejected and 2 valid.
        assertEquals(Arrays.asList("o'neil.txt,3,1,2"), rows("example-db", "SELECT file_name, rec_total, rec_rej, rec_vld FROM dbo.audit_log"));
        assertEquals(Arrays.asList("1,Sean Oneil,sean.o'neil@example.com", "2,Kim Lee,kim@example.com"),
                rows("example-copy-db", "SELECT * FROM CUSTOMERS ORDER BY 1"));
    }

    @Test
    void failedArchiveSendsTheFailureMail() throws Exception {
        // A non-empty directory at the archive target makes the archive step fail.
        Files.createDirectories(dir.resolve("input.txt.processed").resolve("taken"));
        // Without -v OFF the progress messages are printed, so the output can be checked.
        String output = run("-i", INPUT, "-m", config());

        assertTrue(output.contains("Error occured while archiving file"), output);
        List<String> subjects = new ArrayList<>();
        for (MimeMessage mail : greenMail.getReceivedMessages()) {
            subjects.add(mail.getSubject());
        }
        assertTrue(subjects.contains("Process Failure event"), subjects.toString());
        // The run still reports its final step after the archive failure.
        assertTrue(output.contains("[ 10 ]. Successfully completed"), output);
    }

    @Test
    void badStartsStopWithAMessage() throws Exception {
        assertTrue(run("-i", INPUT).contains("usage: TLMain"));
        // Each bad start prints only its one message, so the whole output is compared.
        assertEquals("Input file does not exists, breaking the operation" + System.lineSeparator(),
                run("-i", dir.resolve("missing.txt").toString(), "-m", config()));
        assertEquals("Config file does not exists, breaking the operation" + System.lineSeparator(),
                run("-i", INPUT, "-m", dir.resolve("missing.json").toString()));
    }
}
