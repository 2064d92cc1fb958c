/*
 * Application class that opens the game's database once at process start and exposes it through
 * static methods. Any screen can then read and write scores, skills and bonuses without a Context.
 * Most methods pass their arguments straight to the KomuDB instance, while getMaxScore and
 * getComboPoints compute a level's best possible score from the Data tables. Two helpers open
 * store pages, trying the store app first and the web second.
 */
package com.game.ninjafingers.app;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.multidex.MultiDex;

public class Ninja extends Application {

    /**
     * Shared by every static helper and null until onCreate runs. Android runs that before it
     * creates the app's activities and services, so the helpers work from those.
     */
    static KomuDB baza;

    @Override
    public void onCreate() {
        super.onCreate();
        baza = new KomuDB(this);
        baza.open();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, the earliest hook, before any class from a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    /////////////////////////////   SQLite   /////////////////////////////////

    static void setScore(int box, int level, int score) {
        baza.setScore(box, level, score);
    }

    static int getScore(int box, int level) {
        return baza.getPoints(box, level);
    }

    static int getTotalSurvScore() {
        return baza.getTotalSurvPoints();
    }

    static int getTotalZenScore() {
        return baza.getTotalZenPoints();
    }

    static int getSurvScore() {
        return baza.getSurvPoints();
    }

    static int getSurvMasterScore() {
        return baza.getSurvMasterPoints();
    }

    static int getTotalPoints() {
        return baza.getTotalPoints();
    }


    static void setSurvScore(int survScore) {
        baza.setSurvScore(survScore);
    }

    static void setSurvMasterScore(int masterScore) {
        baza.setSurvMasterScore(masterScore);
    }

    static void setTotalSurvScore(int newSurvPoints) {
        baza.setTotalSurvScore(newSurvPoints);
    }

    static void setTotalZenScore(int newZenPoints) {
        baza.setTotalZenScore(newZenPoints);
    }

    static void setTotalPoints(int newPoints) {
        baza.setTotalPoints(newPoints);
    }

    /**
     * A level's best score is the full combo sum for its square count times its total time. For
     * example, 4 squares give 1+2+3+4 = 10 combo points, and a total time of 30 gives 300.
     */
    static int getMaxScore(int box, int level) {
        int amount = getComboPoints(Data.SQUAREZ[box][level]);
        return Data.TOTAL_TIME[box][level] * amount;
    }

    /**
     * Sums 1 + 2 + … + amount, which equals amount × (amount + 1) / 2. A zero or negative amount
     * returns 0.
     */
    static int getComboPoints(int amount) {
        int result = 0;
        for (int i = 1; i <= amount; i++) {
            result += i;
        }
        return result;
    }

    static void resetSkills() {
        baza.resetSkills();
    }

    static void resetSkillsUser() {
        baza.resetSkillsUser();
    }

    static void setBonus(String bonusName, float value) {
        baza.setBonus(bonusName, value);
    }

    static float getBonus(String bonusName) {
        return baza.getBonus(bonusName);
    }

    static void setCost(String bonusName, int value) {
        baza.setCost(bonusName, value);
    }

    static float getFactor(String factorName) {
        return baza.getFactor(factorName);
    }

    static void setEarnedSkillPoints(int value){baza.setEarnedSkillPoints(value);}

    static void setSkillPoints(int value){baza.setSkillPoints(value);}

    static void setSkillLevel(String name, int value) {baza.setSkillLevel(name, value);}

    static int getSkillLevel(String name){return baza.getSkillLevel(name);}

    static void insertInitialData(){baza.insertInitialData();}

    static int getEarnedSkillPoints(){return baza.getEarnedSkillPoints();}

    static int getSkillsPoints(){return baza.getSkillPoints();}

    static int getCost(String name){return baza.getCost(name);}

    static int minusSkillPoints(String name){return baza.minusSkillPoints(name);}


    /////////////////////////////END SQL PART /////////////////////////////////////////////

    public static void openVision(Context context){
        if(context == null)
            return;
        // The store app is asked first; if no activity handles that link, the fallback opens the
        // same page on the web, as openRateApp does.
        Uri uri = Uri.parse("market://details?id=com.example.otherapp");
        Intent goToMarkt = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(goToMarkt);
        }catch (ActivityNotFoundException e){
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="+"com.example.otherapp"+"&hl=pl")));
        }


    }

    //ocena gry
    public static void openRateApp(Context context){
        if(context == null)
            return;
        // Uses this app's own package name, so the link opens its own store page.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen from the back stack once the user leaves it.
        int i = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        goToMarket.addFlags(i);

        try {
            context.startActivity(goToMarket);
        }catch (ActivityNotFoundException e){
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }

    }


}
