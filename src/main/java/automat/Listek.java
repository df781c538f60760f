/*
 * A ticket type: price, zone, discounted flag and validity in minutes, plus a menu name and a
 * printable text. Both strings are built once in the constructors from those values, and no
 * setters change any field afterwards. Automat shows getNazev in its menu, charges getCena and
 * prints getText.
 */
package automat;

class Listek {

    private int cena;
    private String nazev;
    private String text;
    private char zona;
    private boolean zlevnena;
    private int platnost;

    /**
     * Passes an empty name to the five-argument constructor, then replaces it with one built from
     * the fields. For example, (24, 'B', false, 30) yields "Plnocena ZONA B 30MIN".
     */
    public Listek(int cena, char zona, boolean zlevnena, int platnost) {
        this(cena, zona, zlevnena, platnost, "");
        if (zlevnena) nazev = "Zlevnena ZONA " + zona + " " + platnost + "MIN";
        else nazev = "Plnocena ZONA " + zona + " " + platnost + "MIN";
    }

    public Listek(int cena, char zona, boolean zlevnena, int platnost, String nazev) {
        this.cena = cena;
        this.zona = zona;
        this.zlevnena = zlevnena;
        this.platnost = platnost;
        this.nazev = nazev;
        // The printed text starts with a different word for discounted and full-price tickets, and
        // it includes the validity, the zone and the price.
        if (zlevnena)
            this.text = "Zlevnená jizdenka. Platna " + platnost + " minut v zone " + zona + ". Cena " + cena + "Kc.";
        else
            this.text = "Plnocenna jizdenka. Platna " + platnost + " minut v zone " + zona + ". Cena " + cena + "Kc.";
    }

    public int getCena() {
        return cena;
    }

    public char getZona() {
        return zona;
    }

    public String getNazev() {
        return nazev;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return nazev + ": [ zona " + zona + ", cena " + cena + ", platnost " + platnost + ", zlevnena " + zlevnena + ", " + text + " ]";
    }
}
