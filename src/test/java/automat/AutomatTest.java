/*
 * End-to-end tests that start automat.Automat in a separate java process from target/classes with
 * the given arguments, feed it a whole script of input lines and then check the merged printed
 * text and the exit code. The helper spust stores the output and exit code in fields, and both
 * pocet and every assertion read those fields afterwards, so spust must run first. A test that
 * calls spust twice checks each run's fields before the next call overwrites them.
 */
package automat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * Runs the machine in its own JVM as a user starts it, types the lines in and reads what it prints.
 */
class AutomatTest {

    private int kod;
    private String vystup;

    /**
     * Uses the java binary of the JVM running the tests. Merging stderr into stdout lets exception
     * text be asserted too. Closing stdin after writing the script ends the machine's input. The
     * 20 second wait fails the test instead of hanging when the machine keeps asking for more.
     */
    private void spust(String vstup, String... argumenty) throws Exception {
        List<String> prikaz = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", "target/classes", "automat.Automat"));
        prikaz.addAll(List.of(argumenty));
        Process p = new ProcessBuilder(prikaz).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(vstup.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(p.waitFor(20, TimeUnit.SECONDS), "automat neskoncil");
        vystup = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        kod = p.exitValue();
    }

    /**
     * Counts occurrences by splitting; limit -1 keeps trailing empty parts, so "aXbX" split on "X"
     * gives 3 parts and a count of 2. The text is used as a regex, so it must contain no
     * metacharacters.
     */
    private int pocet(String text) {
        return vystup.split(text, -1).length - 1;
    }

    @Test
    void nastaveniZArgumentu() throws Exception {
        // The non-numeric second argument must be reported while the machine still runs with 500
        // coins and debug output on.
        spust("1\n0\n20\n", "1", "abc", "debug");
        assertTrue(vystup.contains("java.lang.NumberFormatException: For input string: \"abc\""), vystup);
        assertTrue(vystup.contains("DEBUG Pocet listku: 1, pocet minci: 500, DEBUG: true"), vystup);
        assertEquals(1, kod);

        // With a ticket count of 0 and empty input, the machine must end before showing the menu.
        spust("", "0");
        assertFalse(vystup.contains("Zvolte moznost"), vystup);
        assertTrue(vystup.contains("Dosli listky (1)"), vystup);
        assertEquals(1, kod);
    }

    @Test
    void neplatnaVolbaUkazeMenuZnovu() throws Exception {
        // "x" fails to parse and "99" hits the default branch, so the menu appears three times
        // before a valid choice.
        spust("x\n99\n1\n0\n20\n", "1");
        assertTrue(vystup.contains("Neplatna volba: java.lang.NumberFormatException"), vystup);
        assertTrue(vystup.contains("Neplatna volba - default"), vystup);
        assertEquals(3, pocet("Zvolte moznost"));
        assertFalse(vystup.contains("DEBUG"), vystup);
        assertEquals(1, kod);
    }

    @Test
    void platbaHotove() throws Exception {
        // The amount due stays 18 after the 3 is entered, so that input is not counted; paying 20
        // then returns 2.
        spust("1\n0\n3\n20\n", "1");
        assertEquals(2, pocet("Jeste zbyva zaplatit 18Kc"));
        assertTrue(vystup.contains("Vracim 2Kc"), vystup);
        assertTrue(vystup.contains("Tisku listek: Plnocenna jizdenka. Platna 30 minut v zone A. Cena 18Kc."), vystup);
        assertTrue(vystup.contains("Dosli listky (1)"), vystup);
        assertEquals(1, kod);
    }

    @Test
    void platbaKartou() throws Exception {
        // Card 999 is rejected and 1001 pays in full, so no coin prompt may appear.
        spust("5\n1\n999\n1001\n", "1");
        assertTrue(vystup.contains("Tato karta neexistuje"), vystup);
        assertTrue(vystup.contains("Zustatek na karte 1001(Pavel Svoboda) je 1920 korun"), vystup);
        assertTrue(vystup.contains("Tisku listek: Plnocenna jizdenka. Platna 1440 minut v zone A. Cena 80Kc."), vystup);
        assertFalse(vystup.contains("Vhodte minci"), vystup);
        assertEquals(1, kod);
    }

    @Test
    void malyKreditSePlatiHotove() throws Exception {
        // The started machine offers two tickets; card 1005 cannot cover the first, which is paid
        // in cash, and a later card balance of 12 is expected.
        spust("7\n1\n1005\n20\n5\n22\n1005\n1\n0\n20\n", "2");
        assertTrue(vystup.contains("Na karte neni dostatecny obnos k zaplaceni"), vystup);
        assertTrue(vystup.contains("Platba bude realizovana hotove"), vystup);
        assertTrue(vystup.contains("Vracim 1Kc"), vystup);
        assertTrue(vystup.contains("Zustatek na karte 1005(Ondrej Benes) je 12 korun"), vystup);
        assertEquals(2, pocet("Tisku listek"));
        assertEquals(1, kod);
    }

    @Test
    void zustatekKarty() throws Exception {
        spust("22\n1003\n22\n42\n1\n0\n20\n", "1");
        assertTrue(vystup.contains("Zustatek na karte 1003(Lukas Horak) je 500 korun"), vystup);
        assertTrue(vystup.contains("Karta neexistuje"), vystup);
        assertEquals(1, kod);
    }

    @Test
    void stornoNaKazdeVyzve() throws Exception {
        // Cancel words in either letter case are typed at different prompts; the coins 10 and 5
        // already inserted come back in order.
        spust("Q\n1\nstorno\n22\nq\n1\n0\n10\n5\nQ\n1\n0\n20\n", "1");
        assertTrue(vystup.contains("Vracim vhozene mince[10, 5]"), vystup);
        assertEquals(5, pocet("Zvolte moznost"));
        assertTrue(vystup.contains("Vracim 2Kc"), vystup);
        assertEquals(1, pocet("Tisku listek"));
        assertEquals(1, kod);
    }

    @Test
    void bezPenezNaVraceniMimoProvoz() throws Exception {
        // With a third argument of 1 the machine cannot give change, refunds the 20 and exits with
        // code 2.
        spust("1\n0\n20\n", "1", "1");
        assertTrue(vystup.contains("Automat nema na vraceni"), vystup);
        assertTrue(vystup.contains("Vracim vhozene mince[20]"), vystup);
        assertFalse(vystup.contains("Tisku listek"), vystup);
        assertTrue(vystup.contains("Automat je mimo provoz"), vystup);
        assertEquals(2, kod);
    }
}
