/*
 * Holds one drawer entry's id, a name per language, logo and type, set only by the constructor and
 * read through getters.
 */
package com.galrevia.duniabola.objects;

/**
 * A drawer entry: a league or one of the fixed screens (the type tells which).
 */
public class LeagueObj {
    private String id;
    private String name;
    private String nameItalian;
    private String nameSpanish;
    private String nameFrench;
    private String nameGerman;
    private String nameChinese;
    private String logo;
    private String type;

    /**
     * The six names come in the order of JsonConfigs: name, it, es, fr, de, zh.
     */
    public LeagueObj(String id, String name, String nameItalian, String nameSpanish,
                     String nameFrench, String nameGerman, String nameChinese, String logo,
                     String type) {
        this.id = id;
        this.name = name;
        this.nameItalian = nameItalian;
        this.nameSpanish = nameSpanish;
        this.nameFrench = nameFrench;
        this.nameGerman = nameGerman;
        this.nameChinese = nameChinese;
        this.logo = logo;
        this.type = type;
    }

    public String getmId() {
        return id;
    }

    /**
     * No getter picks a language; each returns its own field unchanged, and null stays null.
     */
    public String getmName() {
        return name;
    }

    public String getmNameItalian() {
        return nameItalian;
    }

    public String getmNameSpanish() {
        return nameSpanish;
    }

    public String getmNameFrench() {
        return nameFrench;
    }

    public String getmNameGerman() {
        return nameGerman;
    }

    public String getmNameChinese() {
        return nameChinese;
    }

    public String getmLogo() {
        return logo;
    }

    /**
     * Returned as received; callers compare the string to tell a league from a fixed screen.
     */
    public String getmType() {
        return type;
    }
}
