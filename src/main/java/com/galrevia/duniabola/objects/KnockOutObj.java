/*
 * Holds one knockout pairing of two teams: each team's logo and name, plus a Firt and a Second
 * integer score for each team. It is built once with all eight values, and each value can be
 * replaced later through its setter.
 */
package com.galrevia.duniabola.objects;

public class KnockOutObj {
    private String logoTeamOne;
    private String logoTeamTwo;

    private String nameTeamOne;
    private String nameTeamTwo;

    private int scoreTeamOneFirt;
    private int scoreTeamOneSecond;

    private int scoreTeamTwoFirt;
    private int scoreTeamTwoSecond;

    /**
     * Scores arrive as the Firt pair (team one, then team two) followed by the Second pair, which
     * is not the field order. For example, trailing arguments 2, 1, 0, 3 set scoreTeamOneFirt 2,
     * scoreTeamTwoFirt 1, scoreTeamOneSecond 0 and scoreTeamTwoSecond 3. Swapping two of them
     * swaps the displayed scores without any error.
     */
    public KnockOutObj(String logoTeamOne,
                       String logoTeamTwo,
                       String nameTeamOne,
                       String nameTeamTwo,
                       int scoreTeamOneFirt,
                       int scoreTeamTwoFirt,
                       int scoreTeamOneSecond,
                       int scoreTeamTwoSecond) {
        this.logoTeamOne = logoTeamOne;
        this.logoTeamTwo = logoTeamTwo;
        this.nameTeamOne = nameTeamOne;
        this.nameTeamTwo = nameTeamTwo;
        this.scoreTeamTwoFirt = scoreTeamTwoFirt;
        this.scoreTeamOneFirt = scoreTeamOneFirt;
        this.scoreTeamOneSecond = scoreTeamOneSecond;
        this.scoreTeamTwoSecond = scoreTeamTwoSecond;
    }

    //COMMAND SET GET///////////////////////////////////////////////////////////////////////////////
    public int getScoreTeamOneFirt() {
        return scoreTeamOneFirt;
    }

    public int getScoreTeamOneSecond() {
        return scoreTeamOneSecond;
    }

    public int getScoreTeamTwoFirt() {
        return scoreTeamTwoFirt;
    }

    public int getScoreTeamTwoSecond() {
        return scoreTeamTwoSecond;
    }

    /**
     * The logo accessors are named getmLogoTeamOnce and setmLogoTeamOnce but act on logoTeamOne.
     * The name accessors likewise carry an m prefix that the fields lack, so searching by field
     * name will not find them.
     */
    public String getmLogoTeamOnce() {
        return logoTeamOne;
    }

    public String getmLogoTeamTwo() {
        return logoTeamTwo;
    }

    public String getmNameTeamOne() {
        return nameTeamOne;
    }

    public String getmNameTeamTwo() {
        return nameTeamTwo;
    }

    public void setScoreTeamOneFirt(int scoreTeamOneFirt) {
        this.scoreTeamOneFirt = scoreTeamOneFirt;
    }

    public void setScoreTeamOneSecond(int scoreTeamOneSecond) {
        this.scoreTeamOneSecond = scoreTeamOneSecond;
    }

    public void setScoreTeamTwoFirt(int scoreTeamTwoFirt) {
        this.scoreTeamTwoFirt = scoreTeamTwoFirt;
    }

    public void setScoreTeamTwoSecond(int scoreTeamTwoSecond) {
        this.scoreTeamTwoSecond = scoreTeamTwoSecond;
    }

    public void setmLogoTeamOnce(String mLogoTeamOnce) {
        this.logoTeamOne = mLogoTeamOnce;
    }

    public void setmLogoTeamTwo(String mLogoTeamTwo) {
        this.logoTeamTwo = mLogoTeamTwo;
    }

    public void setmNameTeamOne(String mNameTeamOne) {
        this.nameTeamOne = mNameTeamOne;
    }

    public void setmNameTeamTwo(String mNameTeamTwo) {
        this.nameTeamTwo = mNameTeamTwo;
    }
}
