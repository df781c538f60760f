/*
 * A console ticket machine. main reads the optional ticket count, change amount and debug flag
 * from the arguments, loads the cards, then runs the menu loop in start(). A menu choice of 1 to
 * 12 indexes listky and goes to vydejListek, which takes payment by card (debiting the card's
 * kredit) or in coins, then prints the ticket and lowers POCET_LISTKU. Cash payment collects coins
 * in vhozeneMince, pays change out of POCET_MINCI, then moves the coins into pokladnicka. Entering
 * Q or STORNO at any prompt calls start() again, so a new menu loop runs nested inside the current
 * call.
 */
package automat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Stack;

public class Automat {

    /**
     * Change still available, in the same units as ticket prices; the second argument replaces it,
     * and vratPenize subtracts from it.
     */
    private static int POCET_MINCI = 500;
    /**
     * Tickets left; the first argument replaces it, and start() ends the program with code 1 once
     * it drops to zero or below.
     */
    private static int POCET_LISTKU = 100;
    /**
     * Turns on dump() output; the third argument sets it when it equals "debug" or "true",
     * ignoring case.
     */
    private static boolean DEBUG = false;

    /**
     * Coins of the cash payment in progress; they stay here until ulozPenize moves them, or STORNO
     * or a failed change returns them.
     */
    private static Stack<Integer> vhozeneMince = new Stack<>();
    /**
     * Coins from completed cash payments, appended by ulozPenize; nothing in this class reads
     * them.
     */
    private static Stack<Integer> pokladnicka = new Stack<>();
    /**
     * Filled once by setCards; overKartu searches it linearly by id.
     */
    private static ArrayList<Karta> karty = new ArrayList<>();
    private static Scanner vstup = new Scanner(System.in);

    /**
     * Indexed directly by the menu number, so slot 0 is left empty. Arguments are price, zone,
     * discounted flag and validity in minutes; each discounted entry costs half the entry above it
     * (18 and 9, 120 and 60).
     */
    private static Listek[] listky = new Listek[]{
            null, //index 0 se nepouziva, volby zacinaji od 1
            new Listek(18, 'A', false, 30), //1
            new Listek(9, 'A', true, 30), //2 - zlevnena
            new Listek(24, 'A', false, 60), //3
            new Listek(12, 'A', true, 60), //4 - zlevnena
            new Listek(80, 'A', false, 1440), //5 - 1den
            new Listek(40, 'A', true, 1440), //6 - zlevnena
            new Listek(24, 'B', false, 30), //7
            new Listek(12, 'B', true, 30), //8 - zlevnena
            new Listek(36, 'B', false, 60), //9
            new Listek(18, 'B', true, 60), //10 - zlevnena
            new Listek(120, 'B', false, 1440), //11 - 1den
            new Listek(60, 'B', true, 1440), //12 - zlevnena
    };

    public static void main(String[] args) {
        // An empty argument is skipped, so a caller can pass "" to keep the default and still
        // reach the later positional arguments; a non-numeric value prints the exception and also
        // keeps the default.
        if (args.length >= 1) {
            if (!args[0].isEmpty()) {
                try {
                    POCET_LISTKU = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    System.out.println(e);
                }
            }
        }
        if (args.length >= 2) {
            if (!args[1].isEmpty()) {
                try {
                    POCET_MINCI = Integer.parseInt(args[1]);
                } catch (NumberFormatException e) {
                    System.out.println(e);
                }
            }
        }
        if (args.length >= 3) {
            if (args[2].equalsIgnoreCase("debug") || args[2].equalsIgnoreCase("true"))
                DEBUG = true;
        }

        setCards();
        start();
    }

    public static void start() {
        int volba = 0;

        while (true) {
            // Checked before each menu is shown, so after the last ticket is printed the machine
            // shuts down instead of offering another sale.
            if (POCET_LISTKU <= 0) exit(1, "Dosli listky");

            for (int i = 1; i < listky.length; i++) {
                System.out.println(i + " \t" + listky[i].getNazev());
            }
            System.out.println("22 \tZustatek karty");
            System.out.println("Q \tSTORNO");

            dump("Pocet listku: " + POCET_LISTKU + ", pocet minci: " + POCET_MINCI + ", DEBUG: " + DEBUG);
            try {
                System.out.println("Zvolte moznost");
                String s = vstup.nextLine();

                // STORNO at the menu does not return from this method; it starts a fresh menu loop
                // inside this call.
                if (jeStorno(s)) start();
                else
                    volba = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                System.out.println("Neplatna volba: " + e);
                // Resetting to 0 sends bad input to case 0, which just shows the menu again.
                volba = 0;
            }

            // Cases 1 to 12 match the indices of listky, and 22 asks for a card balance.
            switch (volba) {
                case 0:
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    dump("Zvolili jste: " + volba);
                    vydejListek(volba);
                    break;
                case 22:
                    dump("Zvolili jste: " + volba);
                    zustatekKarty();
                    break;
                default:
                    System.out.println("Neplatna volba - default");
                    volba = 0;
                    break;
            }
        }
    }

    /**
     * Asks whether to pay by card, then takes payment and prints one ticket. The loop repeats only
     * on an answer other than 0 or 1, and it breaks after a single sale.
     */
    public static void vydejListek(int volba) {
        int odpoved = 0;
        boolean zKartou;

        while (true) {
            System.out.println("Chcete zaplatit zakaznickou kartou?\n" +
                       "1: Ano \t0: Ne");
            try {
                String s = vstup.nextLine();
                if (jeStorno(s)) {
                    System.out.println("Zmackuto STORNO");
                    start();
                } else odpoved = Integer.parseInt(s);

                if (odpoved == 1) zKartou = true;
                else if (odpoved == 0) zKartou = false;
                else {
                    System.out.println("Neplatna volba");
                    continue;
                }
            } catch (NumberFormatException e) {
                dump(e.toString());
                System.out.println("Neplatna volba");
                continue;
            }

            // zKartou is always assigned here, because every other path through the try block has
            // already continued.
            dump("Karta: " + zKartou);
            Listek listek = listky[volba];
            dump("Zvolili jste: " + listek.toString());

            // If a card payment fails for lack of credit, the same price is taken in cash, so a
            // ticket is printed on every path that reaches this point.
            if (zKartou) {
                if (platbaKartou(listek.getCena())) tiskListku(listek);
                else {
                    System.out.println("Platba bude realizovana hotove");
                    platbaHotove(listek.getCena());
                    tiskListku(listek);
                }
            } else {
                platbaHotove(listek.getCena());
                tiskListku(listek);
            }
            break;
        }
    }

    /**
     * Returns the card whose id matches the number entered, or null. Non-numeric input leaves
     * cisloKarty at 0, and no card from setCards has that id, so the result is null.
     */
    public static Karta overKartu() { //cislo 1001-1005
        System.out.println("Zadejte cislo karty");
        Karta karta;
        int cisloKarty = 0;
        try {
            String s = vstup.nextLine();
            if (jeStorno(s)) {
                System.out.println("Znacknuto STORNO");
                dump("STORNO in overKartu()");
                start();
            } else cisloKarty = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            System.out.println("Cislo karty musi byt cislo");
        }

        for (int i = 0; i < karty.size(); i++) {
            karta = karty.get(i);
            if (karta.getId() == cisloKarty) {
                dump("Karta s ID " + cisloKarty + " existuje - " + karta.getJmeno());
                return karta;
            }
        }
        return null;
    }

    public static void zustatekKarty() {
        Karta karta = overKartu();
        if (karta != null) zustatekKarty(karta);
        else System.out.println("Karta neexistuje");
    }

    public static void zustatekKarty(Karta karta) {
        System.out.println("Zustatek na karte " + karta.getId() + "(" + karta.getJmeno() + ") je " + karta.getKredit() + " korun");
    }

    /**
     * Keeps asking for coins until the total reaches castka and returns that total, which can
     * overshoot. For a price of 18, coins 10, 5 and 5 give 20, leaving 2 as change. Only the
     * values 1, 2, 5, 10 and 20 are counted; other numbers and non-numeric text are ignored.
     */
    public static int prijmiPenize(int castka) {
        int zaplaceno = 0, mince = 0;

        while (zaplaceno < castka) {
            System.out.println("Jeste zbyva zaplatit " + (castka - zaplaceno) + "Kc");
            System.out.println("Vhodte minci (1, 2, 5, 10, 20)");
            try {
                String s = vstup.nextLine();
                if (jeStorno(s)) {
                    System.out.println("Znacknuto STORNO");
                    dump("STORNO in prijmiPenize(...)");
                    // STORNO hands back every coin thrown in so far before returning to the menu.
                    if (!vhozeneMince.empty()) System.out.println("Vracim vhozene mince" + vhozeneMince.toString());
                    vhozeneMince.clear();
                    start();
                    continue;
                }
                mince = Integer.parseInt(s);
                if (mince == 1 || mince == 2 || mince == 5 || mince == 10 || mince == 20) { //ostra kontrola vstupu
                    vhozeneMince.add(mince);
                    zaplaceno += mince;
                }
            } catch (NumberFormatException e) {
                dump(e.toString());
            }
        }
        return zaplaceno;
    }

    /**
     * Pays change only if POCET_MINCI covers it. Otherwise it returns the coins of this payment
     * and ends the program with code 2, so the ticket is never printed.
     */
    public static void vratPenize(int castka) {
        if (POCET_MINCI >= castka) {
            System.out.println("Vracim " + castka + "Kc");
            POCET_MINCI -= castka;
        } else {
            System.out.println("Automat nema na vraceni");
            System.out.println("Vracim vhozene mince" + Arrays.toString(vhozeneMince.toArray()));
            vhozeneMince.clear();
            exit(2, "Automat nema na vraceni");
        }
    }

    public static void platbaHotove(int cena) {
        // Change is settled before ulozPenize runs, so if change cannot be paid the coins are
        // still in vhozeneMince and vratPenize can hand them back.
        vratPenize(prijmiPenize(cena) - cena);
        ulozPenize();
    }

    /**
     * Asks again for as long as the card number is not found. It returns false only when a known
     * card has too little credit, and it debits only when kredit is at least cena.
     */
    public static boolean platbaKartou(int cena) { //vraci true, pokud byla platba kartou uspesna
        Karta karta;
        while (true) {
            karta = overKartu();
            if (karta != null) {
                if (karta.getKredit() >= cena) {
                    karta.odectiKredit(cena);
                    zustatekKarty(karta);
                    return true;
                } else {
                    System.out.println("Na karte neni dostatecny obnos k zaplaceni");
                    return false;
                }
            } else System.out.println("Tato karta neexistuje");
        }
    }

    /**
     * Moves this sale's coins into pokladnicka and empties vhozeneMince for the next sale.
     */
    public static void ulozPenize() {
        dump("Ukladam penize...");
        pokladnicka.addAll(vhozeneMince);
        vhozeneMince.clear();
    }

    public static void tiskListku(Listek listek) {
        System.out.println("Tisku listek: " + listek.getText());
        POCET_LISTKU--;
    }

    /**
     * The out-of-service notice goes to stdout and the reason with its code to stderr. Code 1
     * means no tickets are left; code 2 means no change can be paid.
     */
    public static void exit(int kod, String zprava) {
        System.out.println("Automat je mimo provoz");
        System.err.println(zprava + " (" + kod + ")");
        System.exit(kod);
    }

    /**
     * Card ids 1001 to 1005 are the numbers that overKartu can match.
     */
    public static void setCards() {
        karty.add(new Karta(1001, "Pavel", "Svoboda", 2000));
        karty.add(new Karta(1002, "Tomas", "Cerny", 100));
        karty.add(new Karta(1003, "Lukas", "Horak", 500));
        karty.add(new Karta(1004, "Martin", "Kral", 50));
        karty.add(new Karta(1005, "Ondrej", "Benes", 12));
    }

    /**
     * Matches Q or STORNO regardless of case; every prompt checks this before parsing a number.
     */
    public static boolean jeStorno(String text) {
        if (text.equalsIgnoreCase("Q") || text.equalsIgnoreCase("STORNO")) return true;
        else return false;
    }

    public static void dump(String zprava) {
        if (DEBUG) System.out.println("DEBUG " + zprava);
    }
}
