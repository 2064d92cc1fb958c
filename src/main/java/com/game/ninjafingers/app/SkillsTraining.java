/*
 * Shows the skill-training screen: for ten skills it displays the level, the next cost and a
 * description of the current bonus, and it lets the player spend skill points to raise one skill.
 * All skill state lives in the static Ninja class, and the private getters and setters here only
 * forward to it, keyed by the skill names read from string resources. onViewCreated binds every
 * view, fills the labels, attaches one click handler per button and finally disables buttons the
 * player cannot use through lockButtons. Buttons 1 to 9 run trainSkill, re-lock buttons and
 * refresh their own row. The tenth button pays its cost, resets all skills through Ninja and
 * restores the earned point total. Skills 9 and 10 are also gated, by the survival level in
 * Ninja.baza and by the activity's total star count.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class SkillsTraining extends Fragment {

    /**
     * Hosting activity, cast in onCreateView. It supplies strings, the sound flag and sound
     * manager, the star total and colors, so it must be set before onViewCreated runs.
     */
    ActMain caller;

    /**
     * Skill names read from string resources. These exact texts are the keys for every Ninja
     * lookup in this class, so they must be filled before any level, cost or bonus is read.
     */
    private String skill_1, skill_2, skill_3, skill_4, skill_5, skill_6, skill_7, skill_8, skill_9, skill_10;
    TextView tv_skill_points;
    TextView tv_skill_1_lvl, tv_skill_2_lvl, tv_skill_3_lvl, tv_skill_4_lvl, tv_skill_5_lvl, tv_skill_6_lvl, tv_skill_7_lvl, tv_skill_8_lvl, tv_skill_9_lvl, tv_skill_10_lvl;
    TextView tv_skill_1_cost, tv_skill_2_cost, tv_skill_3_cost, tv_skill_4_cost, tv_skill_5_cost, tv_skill_6_cost, tv_skill_7_cost, tv_skill_8_cost, tv_skill_9_cost, tv_skill_10_cost;
    TextView tv_skill_1_description, tv_skill_2_description, tv_skill_3_description, tv_skill_4_description, tv_skill_5_description, tv_skill_6_description;
    TextView tv_skill_7_description, tv_skill_8_description, tv_skill_9_description, tv_skill_10_description;
    /**
     * Title labels of the two gated skills; they switch between a locked and an unlocked text.
     */
    TextView tv_skill_9, tv_skill_10;
    /**
     * Padlock images over skills 9 and 10, visible while a gate is closed and removed from layout
     * (GONE) once it opens.
     */
    ImageView lock_9, lock_10;
    Button skill1, skill2, skill3, skill4, skill5, skill6, skill7, skill8, skill9, skill10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        caller = (ActMain) getActivity();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.skills_interface, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        //NAZWY UMIEJĘTNOŚCI
        skill_1 = caller.getString(R.string.name_1);
        skill_2 = caller.getString(R.string.name_2);
        skill_3 = caller.getString(R.string.name_3);
        skill_4 = caller.getString(R.string.name_4);
        skill_5 = caller.getString(R.string.name_5);
        skill_6 = caller.getString(R.string.name_6);
        skill_7 = caller.getString(R.string.name_7);
        skill_8 = caller.getString(R.string.name_8);
        skill_9 = caller.getString(R.string.name_9);
        skill_10 = caller.getString(R.string.name_10);

        //LICZBA PUNKTÓW UMIEJĘTNOŚCI
        tv_skill_points = view.findViewById(R.id.reward_points);
        // Concatenating with an empty string turns the int into text; passing the bare int would
        // make setText look it up as a string resource id.
        tv_skill_points.setText("" + getSkillsPoints());

        //POZIOMY UMIEJĘTNOŚCI
        tv_skill_1_lvl = view.findViewById(R.id.skill_1_lvl);
        tv_skill_2_lvl = view.findViewById(R.id.skill_2_lvl);
        tv_skill_3_lvl = view.findViewById(R.id.skill_3_lvl);
        tv_skill_4_lvl = view.findViewById(R.id.skill_4_lvl);
        tv_skill_5_lvl = view.findViewById(R.id.skill_5_lvl);
        tv_skill_6_lvl = view.findViewById(R.id.skill_6_lvl);
        tv_skill_7_lvl = view.findViewById(R.id.skill_7_lvl);
        tv_skill_8_lvl = view.findViewById(R.id.skill_8_lvl);
        tv_skill_9_lvl = view.findViewById(R.id.skill_9_lvl);
        tv_skill_10_lvl = view.findViewById(R.id.skill_10_lvl);

        // Levels, costs and bonuses below are all read live from Ninja, so this screen shows
        // whatever state earlier sessions left there.
        tv_skill_1_lvl.setText("" + getSkillLevel(skill_1));
        tv_skill_2_lvl.setText("" + getSkillLevel(skill_2));
        tv_skill_3_lvl.setText("" + getSkillLevel(skill_3));
        tv_skill_4_lvl.setText("" + getSkillLevel(skill_4));
        tv_skill_5_lvl.setText("" + getSkillLevel(skill_5));
        tv_skill_6_lvl.setText("" + getSkillLevel(skill_6));
        tv_skill_7_lvl.setText("" + getSkillLevel(skill_7));
        tv_skill_8_lvl.setText("" + getSkillLevel(skill_8));
        tv_skill_9_lvl.setText("" + getSkillLevel(skill_9));
        tv_skill_10_lvl.setText("" + getSkillLevel(skill_10));

        //KOSZTY UMIEJĘTNOŚCI
        tv_skill_1_cost = view.findViewById(R.id.skill_1_points);
        tv_skill_2_cost = view.findViewById(R.id.skill_2_points);
        tv_skill_3_cost = view.findViewById(R.id.skill_3_points);
        tv_skill_4_cost = view.findViewById(R.id.skill_4_points);
        tv_skill_5_cost = view.findViewById(R.id.skill_5_points);
        tv_skill_6_cost = view.findViewById(R.id.skill_6_points);
        tv_skill_7_cost = view.findViewById(R.id.skill_7_points);
        tv_skill_8_cost = view.findViewById(R.id.skill_8_points);
        tv_skill_9_cost = view.findViewById(R.id.skill_9_points);
        tv_skill_10_cost = view.findViewById(R.id.skill_10_points);

        tv_skill_1_cost.setText("" + getCost(skill_1));
        tv_skill_2_cost.setText("" + getCost(skill_2));
        tv_skill_3_cost.setText("" + getCost(skill_3));
        tv_skill_4_cost.setText("" + getCost(skill_4));
        tv_skill_5_cost.setText("" + getCost(skill_5));
        tv_skill_6_cost.setText("" + getCost(skill_6));
        tv_skill_7_cost.setText("" + getCost(skill_7));
        tv_skill_8_cost.setText("" + getCost(skill_8));
        tv_skill_9_cost.setText("" + getCost(skill_9));
        tv_skill_10_cost.setText("" + getCost(skill_10));

        //OPISY UMIEJĘTNOŚCI
        tv_skill_1_description = view.findViewById(R.id.skill_1_description);
        tv_skill_2_description = view.findViewById(R.id.skill_2_description);
        tv_skill_3_description = view.findViewById(R.id.skill_3_description);
        tv_skill_4_description = view.findViewById(R.id.skill_4_description);
        tv_skill_5_description = view.findViewById(R.id.skill_5_description);
        tv_skill_6_description = view.findViewById(R.id.skill_6_description);
        tv_skill_7_description = view.findViewById(R.id.skill_7_description);
        tv_skill_8_description = view.findViewById(R.id.skill_8_description);
        tv_skill_9_description = view.findViewById(R.id.skill_9_description);
        tv_skill_10_description = view.findViewById(R.id.skill_10_description);

        // Skill 1 stores its bonus as a fraction: (int)(bonus * 100 + 1) gives 1% at bonus 0 and
        // 2% after one training (bonus 0.01), truncating any fractional part.
        tv_skill_1_description.setText(caller.getString(R.string.description_skill_1) + " " + (int) (getBonus(skill_1) * 100 + 1) +"%");
        // Skill 2 shows seconds: 0.03 + bonus / 1000 with two decimals, so bonus 0 gives 0.03 s
        // and bonus 30 gives 0.06 s. String.format uses the default locale, so the decimal
        // separator follows the device language.
        tv_skill_2_description.setText(caller.getString(R.string.description_skill_2) + " " + String.format("%.2f", 0.03+getBonus(skill_2)/1000) + " s");
        // Skill 3 shows whole points: bonus 0 reads +1, and each training adds 1.
        tv_skill_3_description.setText(caller.getString(R.string.description_skill_3) + " +" + (int) (getBonus(skill_3)+1) + caller.getString(R.string.pkt));
        // The double 1.5 and the float bonus are added before "%" is appended, because + evaluates
        // left to right. Bonus 0 shows 1.5%, and one training (bonus 1.5) shows 3.0%.
        tv_skill_4_description.setText(caller.getString(R.string.description_skill_4) + " " + (1.5+getBonus(skill_4)+"%"));
        // Skill 5's bonus grows in steps of 15 and is divided by 10 here: bonus 15 shows 1.5 + 1.5
        // = 3.0%.
        tv_skill_5_description.setText(caller.getString(R.string.description_skill_5) + " " + (1.5+getBonus(skill_5)/10+"%"));
        tv_skill_6_description.setText(caller.getString(R.string.description_skill_6) + " " + (1.5+getBonus(skill_6)+"%"));
        // Skill 7: bonus 5 after one training shows 0.5 + 0.5 = 1.0%.
        tv_skill_7_description.setText(caller.getString(R.string.description_skill_7) + " " + (0.5+getBonus(skill_7)/10+"%"));
        // Skill 8: bonus 2.5 after one training shows 0.25 + 0.25 = 0.5%. The descriptions of
        // skills 9 and 10 depend on their gates and are set further down.
        tv_skill_8_description.setText(caller.getString(R.string.description_skill_8) + " " + (0.25+getBonus(skill_8)/10+"%"));

        //PRZYCISKI
        skill1 = view.findViewById(R.id.btn_skill_1);
        skill2 = view.findViewById(R.id.btn_skill_2);
        skill3 = view.findViewById(R.id.btn_skill_3);
        skill4 = view.findViewById(R.id.btn_skill_4);
        skill5 = view.findViewById(R.id.btn_skill_5);
        skill6 = view.findViewById(R.id.btn_skill_6);
        skill7 = view.findViewById(R.id.btn_skill_7);
        skill8 = view.findViewById(R.id.btn_skill_8);
        skill9 = view.findViewById(R.id.btn_skill_9);
        skill10 = view.findViewById(R.id.btn_skill_10);
        tv_skill_9 = view.findViewById(R.id.skill_9);
        tv_skill_10 = view.findViewById(R.id.skill_10);
        lock_9 = view.findViewById(R.id.lock_9);
        lock_10 = view.findViewById(R.id.lock_10);

        // Skill 9 opens at survival level 1000 or above. While it is closed, the button has no
        // text and the padlock shows; lockButtons repeats this test so the button is also made
        // unclickable.
        if (Ninja.baza.getSurvLevel()<1000) {
            tv_skill_9_description.setText(caller.getString(R.string.description_skill_9));
            tv_skill_9.setText(caller.getString(R.string.skill_9));
            skill9.setText("");
            lock_9.setVisibility(View.VISIBLE);
            // ImageView.setAlpha(int) takes 0 to 255, so 122 leaves the padlock roughly half
            // transparent.
            lock_9.setAlpha(122);
        } else {
            // (int)(bonus + 1) truncates the float: bonus 0 shows 1%, and one training (bonus 1)
            // shows 2%.
            tv_skill_9_description.setText(caller.getString(R.string.description_skill_9_unlock) + " " + (int) (getBonus(skill_9) + 1) + "%");
            tv_skill_9.setText(caller.getString(R.string.skill_9_unlock));
            skill9.setText(caller.getString(R.string.upgrade));
            lock_9.setVisibility(View.GONE);
        }
        // Skill 10 opens at 480 stars or more. Once open, its button reads RESET because its
        // handler resets every skill.
        if (caller.getTotalStarsEarned() < 480) {
            tv_skill_10_description.setText(caller.getString(R.string.description_skill_10));
            tv_skill_10.setText(caller.getString(R.string.skill_10));
            skill10.setText("");
            lock_10.setVisibility(View.VISIBLE);
            lock_10.setAlpha(122);
        } else {
            tv_skill_10_description.setText(caller.getString(R.string.description_skill_10_unlock));
            tv_skill_10.setText(caller.getString(R.string.skill_10_unlock));
            skill10.setText("RESET");
            lock_10.setVisibility(View.GONE);
        }

        skill1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The swoosh plays only when sound is enabled in the activity.
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                // Order matters here. trainSkill changes the balance and this skill's cost first,
                // lockButtons then compares the new balance with every cost, and only afterwards
                // is this row redrawn from Ninja.
                trainSkill(skill_1);
                lockButtons();
                tv_skill_1_lvl.setText("" + getSkillLevel(skill_1));
                tv_skill_1_cost.setText("" + getCost(skill_1));
                tv_skill_1_description.setText(caller.getString(R.string.description_skill_1) + " " + (int)((getBonus(skill_1)*100 + 1)) +"%");
            }
        });


        skill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_2);
                lockButtons();
                tv_skill_2_lvl.setText("" + getSkillLevel(skill_2));
                tv_skill_2_cost.setText("" + getCost(skill_2));
                // Repeats the start-up formula, so after training, bonus 30 becomes 60 and the
                // label reads 0.09 s.
                tv_skill_2_description.setText(caller.getString(R.string.description_skill_2) + " " + String.format("%.2f", 0.03+getBonus(skill_2)/1000)+" s");
            }
        });

        skill3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_3);
                lockButtons();
                tv_skill_3_lvl.setText("" + getSkillLevel(skill_3));
                tv_skill_3_cost.setText("" + getCost(skill_3));
                // Here the cast applies to the bonus alone, not to the sum. Skill 3's bonus grows
                // in whole steps of 1, so both forms print the same number.
                tv_skill_3_description.setText(caller.getString(R.string.description_skill_3) + " +" + ((int)getBonus(skill_3)+1) + caller.getString(R.string.pkt));
            }
        });


        skill4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_4);
                lockButtons();
                tv_skill_4_lvl.setText("" + getSkillLevel(skill_4));
                tv_skill_4_cost.setText("" + getCost(skill_4));
                tv_skill_4_description.setText(caller.getString(R.string.description_skill_4) + " " + (1.5+getBonus(skill_4)+"%"));
            }
        });

        skill5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_5);
                lockButtons();
                tv_skill_5_lvl.setText("" + getSkillLevel(skill_5));
                tv_skill_5_cost.setText("" + getCost(skill_5));
                // Uses the float literal 1.5f, so this sum is a float, not the double used at
                // start-up. With bonuses in steps of 15 both print the same, for example 4.5% at
                // bonus 30.
                tv_skill_5_description.setText(caller.getString(R.string.description_skill_5) + " " + (1.5f+getBonus(skill_5)/10+"%"));
            }
        });

        skill6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_6);
                lockButtons();
                tv_skill_6_lvl.setText("" + getSkillLevel(skill_6));
                tv_skill_6_cost.setText("" + getCost(skill_6));
                tv_skill_6_description.setText(caller.getString(R.string.description_skill_6) + " " + (1.5+getBonus(skill_6)+"%"));
            }
        });

        skill7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_7);
                lockButtons();
                tv_skill_7_lvl.setText("" + getSkillLevel(skill_7));
                tv_skill_7_cost.setText("" + getCost(skill_7));
                // Float form of the start-up sum: bonus 10 after two trainings shows 1.5%.
                tv_skill_7_description.setText(caller.getString(R.string.description_skill_7) + " " + (0.5f+getBonus(skill_7)/10+"%"));
            }
        });

        skill8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                trainSkill(skill_8);
                lockButtons();
                tv_skill_8_lvl.setText("" + getSkillLevel(skill_8));
                tv_skill_8_cost.setText("" + getCost(skill_8));
                tv_skill_8_description.setText(caller.getString(R.string.description_skill_8) + " " + (0.25f+getBonus(skill_8)/10+"%"));
            }
        });

        skill9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                // Reachable only while the survival gate is open, since lockButtons otherwise
                // keeps the button unclickable. Skill 9's bonus rises by 1 per training, the same
                // step as skill 3.
                trainSkill(skill_9);
                lockButtons();
                tv_skill_9_lvl.setText("" +getSkillLevel(skill_9));
                tv_skill_9_cost.setText("" + getCost(skill_9));
                tv_skill_9_description.setText(caller.getString(R.string.description_skill_9_unlock) + " " + ((int)getBonus(skill_9)+1) +"%");
            }
        });

        skill10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1.0f, 1.0f);
                }
                // Skill 10 is paid for like any other skill. Its level and cost labels are
                // refreshed here because resetSkills redraws only skills 1 to 9.
                trainSkill(skill_10);
                tv_skill_10_lvl.setText("" + getSkillLevel(skill_10));
                tv_skill_10_cost.setText("" + getCost(skill_10));
                // After the reset, the balance is overwritten with Ninja's earned total, so what
                // remains does not depend on the points trainSkill just deducted.
                resetSkills();
                int earnedSkillPoints = getEarnedSkillsPoints();
                setSkillPoints(earnedSkillPoints);
                tv_skill_points.setText("" + getSkillsPoints());
                // The refund can make locked skills affordable again: every button is unlocked as
                // the layout draws it, then lockButtons locks those still out of reach.
                for (Button skill : new Button[]{skill1, skill2, skill3, skill4, skill5, skill6, skill7,
                        skill8, skill9, skill10}) {
                    // Restores what lockSkillTraining took away: clickability, the normal
                    // background and the light text color.
                    skill.setClickable(true);
                    skill.setBackgroundResource(R.drawable.button_correct);
                    skill.setTextColor(ContextCompat.getColor(caller, R.color.text_light));
                }
                lockButtons();
            }
        });

        // This must run after every setOnClickListener call. Attaching a listener makes a view
        // clickable again, which would undo any lock applied earlier.
        lockButtons();
    }

    /**
     * Disables one button and greys it out: the locked background with its drawable alpha at 102
     * of 255, and text color 0x66ffffff, whose alpha byte 0x66 is also 102.
     */
    private void lockSkillTraining(Button button) {

        button.setClickable(false);
        button.setBackgroundResource(R.drawable.button_skills_locked);
        button.getBackground().setAlpha(102);
        int color = 0x66ffffff;
        button.setTextColor(color);

    }

    /**
     * Spends points on one skill and raises it. The balance is settled first, then the level goes
     * up by one and the cost is multiplied by the skill's factor and truncated; with a factor of
     * 1.5, cost 10 becomes 15 and cost 5 becomes 7.
     */
    private void trainSkill(String skill) {

        // Ninja's return value is stored as the new balance. This runs before setCost, so the
        // skill's stored cost is still the one the player saw on the button's row.
        setSkillPoints(minusSkillsPoint(skill));
        setSkillLevel(skill, getSkillLevel(skill)+1);
        setCost(skill, (int) (getFactor(skill) * getCost(skill)));
        // Each skill grows its bonus by a fixed step chosen by comparing names with equals; the
        // first matching branch wins. Skill 10 matches no branch and keeps its bonus unchanged.
        float bonus = getBonus(skill);
        if (skill.equals(skill_1)) {
            // Compound assignment narrows the double step back to float implicitly, so no cast is
            // needed.
            bonus += 0.01;
        } else if (skill.equals(skill_2)) {
            bonus +=30;
        } else if ( (skill.equals(skill_3)) || (skill.equals(skill_9)) ) {
            bonus +=1;
        } else if ( (skill.equals(skill_4)) || (skill.equals(skill_6)) ) {
            bonus +=1.5;
        } else if (skill.equals(skill_5)) {
            bonus +=15;
        } else if (skill.equals(skill_7)) {
            bonus += 5 ;
        } else if (skill.equals(skill_8)) {
            bonus += 2.5;
        }
        setBonus(skill, bonus);
        // Only the balance label is refreshed here; each caller redraws its own skill row
        // afterwards.
        tv_skill_points.setText(""+getSkillsPoints());
    }

    private float getBonus(String skill) {

        // This getter and the forwarders below hold no state of their own: every read and write
        // goes straight to the static Ninja methods.
        return Ninja.getBonus(skill);
    }

    private float getFactor(String skill) {

        // The multiplier that trainSkill applies to the current cost on each training.
        return Ninja.getFactor(skill);
    }

    private int getSkillLevel(String skill) {

        return Ninja.getSkillLevel(skill);
    }

    private int minusSkillsPoint(String skill) {

        // Only trainSkill calls this; its result replaces the stored balance.
        return Ninja.minusSkillPoints(skill);
    }

    private int getSkillsPoints() {

        return Ninja.getSkillsPoints();
    }

    private int getCost(String skill) {

        return Ninja.getCost(skill);
    }

    private void setBonus(String skill, float bonus) {
        Ninja.setBonus(skill, bonus);
    }

    private void setCost(String skill, int cost) {
        Ninja.setCost(skill, cost);
    }

    private void setSkillLevel(String skill, int level) {
        Ninja.setSkillLevel(skill, level);
    }

    private void setSkillPoints(int skillPoints) {
        // Replaces the balance outright; trainSkill and the reset handler each pass a total, not a
        // difference.
        Ninja.setSkillPoints(skillPoints);
    }

    /**
     * This method only disables buttons and never re-enables them; the reset handler unlocks them
     * all before calling it, since its refund can make them affordable again.
     */
    private void lockButtons() {
        // A balance equal to the cost still allows training: with 20 points and cost 20, the test
        // 20 < 20 is false and the button stays enabled.
        if (getSkillsPoints()< getCost(skill_1)) {lockSkillTraining(skill1);}
        if (getSkillsPoints()< getCost(skill_2)) {lockSkillTraining(skill2);}
        if (getSkillsPoints()< getCost(skill_3)) {lockSkillTraining(skill3);}
        if (getSkillsPoints()< getCost(skill_4)) {lockSkillTraining(skill4);}
        if (getSkillsPoints()< getCost(skill_5)) {lockSkillTraining(skill5);}
        if (getSkillsPoints()< getCost(skill_6)) {lockSkillTraining(skill6);}
        if (getSkillsPoints()< getCost(skill_7)) {lockSkillTraining(skill7);}
        if (getSkillsPoints()< getCost(skill_8)) {lockSkillTraining(skill8);}
        // Skill 9 locks if either the survival gate is closed or the points fall short, so it
        // stays locked without the gate even with plenty of points.
        if ((Ninja.baza.getSurvLevel()<1000) || (getSkillsPoints()< getCost(skill_9))) {lockSkillTraining(skill9);}
        // Skill 10 uses the same star threshold, 480, as onViewCreated, so its button and its
        // label agree.
        if ((caller.getTotalStarsEarned()<480) || (getSkillsPoints()< getCost(skill_10))) {lockSkillTraining(skill10);}
    }

    private void resetSkills() {

        // Ninja performs the actual reset. Everything after this only redraws rows 1 to 9 from the
        // values Ninja now holds.
        Ninja.resetSkillsUser();
        tv_skill_1_lvl.setText("" + getSkillLevel(skill_1));
        tv_skill_2_lvl.setText("" + getSkillLevel(skill_2));
        tv_skill_3_lvl.setText("" + getSkillLevel(skill_3));
        tv_skill_4_lvl.setText("" + getSkillLevel(skill_4));
        tv_skill_5_lvl.setText("" + getSkillLevel(skill_5));
        tv_skill_6_lvl.setText("" + getSkillLevel(skill_6));
        tv_skill_7_lvl.setText("" + getSkillLevel(skill_7));
        tv_skill_8_lvl.setText("" + getSkillLevel(skill_8));
        tv_skill_9_lvl.setText("" + getSkillLevel(skill_9));
        tv_skill_1_cost.setText("" + getCost(skill_1));
        tv_skill_2_cost.setText("" + getCost(skill_2));
        tv_skill_3_cost.setText("" + getCost(skill_3));
        tv_skill_4_cost.setText("" + getCost(skill_4));
        tv_skill_5_cost.setText("" + getCost(skill_5));
        tv_skill_6_cost.setText("" + getCost(skill_6));
        tv_skill_7_cost.setText("" + getCost(skill_7));
        tv_skill_8_cost.setText("" + getCost(skill_8));
        tv_skill_9_cost.setText("" + getCost(skill_9));
        // Same formulas as in onViewCreated, so a reset row reads exactly as it did when the
        // screen first opened with those values.
        tv_skill_1_description.setText(caller.getString(R.string.description_skill_1) + " " + (int) (getBonus(skill_1) * 100 + 1) +"%");
        tv_skill_2_description.setText(caller.getString(R.string.description_skill_2) + " " + String.format("%.2f", 0.03+getBonus(skill_2)/1000) + " s");
        tv_skill_3_description.setText(caller.getString(R.string.description_skill_3) + " +" + (int) (getBonus(skill_3)+1) + caller.getString(R.string.pkt));
        tv_skill_4_description.setText(caller.getString(R.string.description_skill_4) + " " + (1.5+getBonus(skill_4)+"%"));
        tv_skill_5_description.setText(caller.getString(R.string.description_skill_5) + " " + (1.5+getBonus(skill_5)/10+"%"));
        tv_skill_6_description.setText(caller.getString(R.string.description_skill_6) + " " + (1.5+getBonus(skill_6)+"%"));
        tv_skill_7_description.setText(caller.getString(R.string.description_skill_7) + " " + (0.5+getBonus(skill_7)/10+"%"));
        tv_skill_8_description.setText(caller.getString(R.string.description_skill_8) + " " + (0.25+getBonus(skill_8)/10+"%"));
        // The skill 9 description again depends on the survival gate, matching the text chosen in
        // onViewCreated.
        if (Ninja.baza.getSurvLevel()<1000) {
            tv_skill_9_description.setText(caller.getString(R.string.description_skill_9));
        } else {
            tv_skill_9_description.setText(caller.getString(R.string.description_skill_9_unlock) + " " + (int) (getBonus(skill_9) + 1) + "%");
        }
    }

    private int getEarnedSkillsPoints () {
        // Ninja's earned total; the reset handler stores it as the new point balance.
        return Ninja.getEarnedSkillPoints();
    }

}
