/*
 * Loads the game's short sound effects into one SoundPool when it is built and plays them on
 * demand by small integer id. It also picks spoken praise lines at random from four lists and
 * plays each one on its own MediaPlayer. The constructor fills soundsMap, pairing each local id
 * with the sound id that SoundPool.load returned, and playSound looks it up there. The four
 * playRandom methods share one pattern: pick an index, create a player for that raw resource,
 * start it, and let it release itself on completion.
 */
package com.game.ninjafingers.app;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Short effects play through a SoundPool keyed by the small ids below, while longer voice lines go
 * through a new MediaPlayer for each call, released when the line ends.
 */
public class SoundManager {

    /**
     * The Context used both for SoundPool.load in the constructor and for MediaPlayer.create in
     * the playRandom methods.
     */
    ActMain caller;
    private SoundPool soundPool;
    /**
     * Key is one of the local ids below; value is the id SoundPool.load handed back, which is what
     * SoundPool.play needs.
     */
    private HashMap<Integer, Integer> soundsMap;
    /**
     * These ids are the keys of soundsMap, and playSound takes them.
     */
    int goodId = 1;
    int failId = 2;
    int boomId = 3;
    int death = 4;
    int punch1 = 5;
    int punch2 = 6;
    int punch3 = 7;
    int punch4 = 8;
    int punch5 = 9;
    int punch6 = 10;
    int punch7 = 11;
    int swhoosh1 = 12;
    int swhoosh2 = 13;
    int swhoosh3 = 14;
    int swhoosh4 = 15;
    int shuri = 16;
    int scoreHit = 17;
    int resultHit = 18;
    int startHit = 19;
    int clap = 20;
    int newRecordSound = 21;
    int completeZen = 22;
    int hack = 23;

    /**
     * Raw resource ids of the voice lines, one list per playRandom method; each list must stay
     * non-empty, since Random.nextInt throws on a bound of zero.
     */
    protected ArrayList<Integer>  awans, oneStar, twoStars, threeStars;

    /**
     * Each holds the latest player made by its playRandom method and is replaced on the next call.
     */
    private MediaPlayer mpAwans, mpOne, mpTwo, mpThree;

    public SoundManager(final ActMain caller) {
        this.caller = caller;
        // At most 10 effects sound at once, and STREAM_MUSIC ties them to the media volume.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundsMap = new HashMap<>();

        // SoundPool.load returns an id at once and decodes in the background, so a sound played
        // right after construction may not be ready yet.
        soundsMap.put(goodId, soundPool.load(caller, R.raw.good, 1));
        soundsMap.put(failId, soundPool.load(caller, R.raw.fail, 1));
        soundsMap.put(boomId, soundPool.load(caller, R.raw.boom, 1));
        soundsMap.put(death, soundPool.load(caller, R.raw.death, 1));
        soundsMap.put(punch1, soundPool.load(caller, R.raw.punch1, 1));
        soundsMap.put(punch2, soundPool.load(caller, R.raw.punch2, 1));
        soundsMap.put(punch3, soundPool.load(caller, R.raw.punch3, 1));
        soundsMap.put(punch4, soundPool.load(caller, R.raw.punch4, 1));
        soundsMap.put(punch5, soundPool.load(caller, R.raw.punch5, 1));
        soundsMap.put(punch6, soundPool.load(caller, R.raw.punch6, 1));
        soundsMap.put(punch7, soundPool.load(caller, R.raw.punch7, 1));
        soundsMap.put(swhoosh1, soundPool.load(caller, R.raw.swhoosh1, 1));
        soundsMap.put(swhoosh2, soundPool.load(caller, R.raw.swhoosh2, 1));
        soundsMap.put(swhoosh3, soundPool.load(caller, R.raw.swhoosh3, 1));
        soundsMap.put(swhoosh4, soundPool.load(caller, R.raw.swhoosh4, 1));
        soundsMap.put(shuri, soundPool.load(caller, R.raw.shuri, 1));
        soundsMap.put(scoreHit, soundPool.load(caller, R.raw.hit_score, 1));
        soundsMap.put(resultHit, soundPool.load(caller, R.raw.hit_wood, 1));
        soundsMap.put(clap, soundPool.load(caller, R.raw.clap, 1));
        soundsMap.put(newRecordSound, soundPool.load(caller, R.raw.greate_job_new_high_score, 1));
        soundsMap.put(completeZen, soundPool.load(caller, R.raw.now_youre_ready_to_real_challenges, 1));
        // startHit (19) is put after the higher ids; the order of puts does not matter because
        // each goes under its own key.
        soundsMap.put(startHit, soundPool.load(caller, R.raw.clickstart, 1));
        soundsMap.put(hack, soundPool.load(caller, R.raw.laugh, 1));

        awans = new ArrayList<>();
        awans.add(R.raw.excellent);
        awans.add(R.raw.congrats);
        awans.add(R.raw.you_made_an_impression);
        awans.add(R.raw.wow);
        awans.add(R.raw.amazing);

        oneStar = new ArrayList<>();
        oneStar.add(R.raw.you_made_it);
        oneStar.add(R.raw.good2);
        oneStar.add(R.raw.lets_see_can_you_do_a_higher_level);

        twoStars = new ArrayList<>();
        twoStars.add(R.raw.pretty_good);
        twoStars.add(R.raw.youre_making_progress);

        threeStars = new ArrayList<>();
        threeStars.add(R.raw.awsome);
        threeStars.add(R.raw.very_good);
        threeStars.add(R.raw.wonderful);
    }


    /**
     * vol is used for both the left and right channels, priority is 1, loop 0 plays once, and
     * speed is the playback rate. An id with no entry makes get return null, and unboxing that to
     * int throws NullPointerException.
     */
    public void playSound(int id, float vol, float speed) {
        soundPool.play(soundsMap.get(id), vol, vol, 1, 0, speed);
    }

    public void playRandomAvans() {
        // nextInt(size) yields 0 to size-1, so with five lines m is 0 to 4 and every line can be
        // picked.
        int m =  new Random().nextInt(awans.size());
        int music = awans.get(m);
        // Each call replaces the field with a fresh player; each player releases itself once its
        // line has played.
        mpAwans = MediaPlayer.create(caller, music);
        mpAwans.setOnCompletionListener(MediaPlayer::release);
        mpAwans.start();
    }

    public void playRandomOne() {
        int m =  new Random().nextInt(oneStar.size());
        int music = oneStar.get(m);
        mpOne = MediaPlayer.create(caller, music);
        mpOne.setOnCompletionListener(MediaPlayer::release);
        mpOne.start();
    }

    public void playRandomTwo() {
        int m =  new Random().nextInt(twoStars.size());
        int music = twoStars.get(m);
        mpTwo = MediaPlayer.create(caller, music);
        mpTwo.setOnCompletionListener(MediaPlayer::release);
        mpTwo.start();
    }

    public void playRandomThree() {
        int m =  new Random().nextInt(threeStars.size());
        int music = threeStars.get(m);
        mpThree = MediaPlayer.create(caller, music);
        mpThree.setOnCompletionListener(MediaPlayer::release);
        mpThree.start();
    }
}
