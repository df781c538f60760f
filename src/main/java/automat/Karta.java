/*
 * A customer card holding an id, first and last name, and a credit balance. The shorter
 * constructors chain into the four-argument one, with names defaulting to null and credit to 0.
 * kredit changes only through pridejKredit and odectiKredit, which apply the amount as given;
 * Automat checks the balance before calling odectiKredit.
 */
package automat;

class Karta {

    private int id;
    private String krestni;
    private String prijmeni;
    private int kredit;

    /**
     * With null names, getJmeno returns "null null", because string concatenation renders null as
     * that word.
     */
    public Karta(int id) { //objekt karty bez jmena a kreditu
        this(id, null, null);
    }

    public Karta(int id, String krestni, String prijmeni) { //objekt karty s kreditem 0
        this(id, krestni, prijmeni, 0);
    }

    public Karta(int id, String krestni, String prijmeni, int kredit) { //objekt karty s jmenem a kreditem
        this.id = id;
        this.krestni = krestni;
        this.prijmeni = prijmeni;
        this.kredit = kredit;
    }

    public int getId() {
        return id;
    }

    public String getKrestni() {
        return krestni;
    }

    public String getPrijmeni() {
        return prijmeni;
    }

    /**
     * Joins first and last name with one space; Automat uses this in balance messages.
     */
    public String getJmeno() {
        return krestni + " " + prijmeni;
    }

    public int getKredit() {
        return kredit;
    }

    public void pridejKredit(int castka) {
        kredit += castka;
    }

    public void odectiKredit(int castka) {
        kredit -= castka;
    }

    @Override
    public String toString() {
        return id + "[" + getJmeno() + ", " + getKredit() + "]";
    }
}
