/*
 * Robolectric tests of the games: the dashboard's Games page and its three launch buttons, the
 * multiple-choice quiz in both directions, and fill-in-the-blank. Counters are read through
 * TLStorage as stored strings, and game() first runs MainActivity's import so the questions have
 * words. The scoring checks trace the same path in each game: from zero, a right answer gives 4
 * points and a wrong one then takes 2 away, leaving 2.
 */
package com.dalravik.englisharabicdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalravik.englisharabicdictionary.utility.TLStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private final TLStorage sto = new TLStorage(RuntimeEnvironment.getApplication());

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertCounters(String points, String correct, String incorrect) {
        assertEquals(points, sto.getValueString("points"));
        assertEquals(correct, sto.getValueString("correct"));
        assertEquals(incorrect, sto.getValueString("incorrect"));
    }

    /** Taps the option row that holds option n (1..4). */
    private static void pick(GameObjectiveActivity game, int n) {
        // The click goes to each image's parent, the option row.
        int[] images = {R.id.imgOption1, R.id.imgOption2, R.id.imgOption3, R.id.imgOption4};
        ((View) game.findViewById(images[n - 1]).getParent()).performClick();
    }

    /**
     * The type extra selects the direction, "eng" or "hi".
     */
    private static <T extends GameObjectiveActivity> ActivityController<T> game(Class<T> type, String direction) {
        MainActivityTest.start(null);
        return Robolectric.buildActivity(type, new Intent().putExtra("type", direction)).setup();
    }

    @Test
    public void gamesPageShowsCountersAndStartsGames() {
        sto.setValueString("points", "12");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertEquals("Total Points: 12", text(dashboard, R.id.txtPoints));
        // correct is never stored in this test, yet shows 0.
        assertEquals("Correct Answer: 0", text(dashboard, R.id.txtCorrect));
        int[] buttons = {R.id.gmHiToEn, R.id.gmEnToHi, R.id.gmFillblank};
        Class<?>[] games = {GameObjectiveActivity.class, GameObjectiveActivity.class, GameFillActivity.class};
        String[] types = {"hi", "eng", "eng"};
        for (int i = 0; i < 3; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
            assertEquals(games[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(types[i], started.intent.getStringExtra("type"));
            // The support library packs a fragment index into the upper 16 bits of request codes
            // started from a fragment, so only the low bits hold 111.
            assertEquals(111, started.requestCode & 0xffff);
            // Changing points before delivering the result shows the page rereads storage on
            // return: pass i shows "Total Points: i".
            sto.setValueString("points", "" + i);
            shadowOf(dashboard).receiveResult(started.intent, 111, null);
            assertEquals("Total Points: " + i, text(dashboard, R.id.txtPoints));
        }
    }

    @Test
    public void quizScoresBothDirections() {
        for (String direction : new String[]{"eng", "hi"}) {
            sto.setValueString("points", "0");
            sto.setValueString("correct", "0");
            sto.setValueString("incorrect", "0");
            ActivityController<GameObjectiveActivity> controller = game(GameObjectiveActivity.class, direction);
            GameObjectiveActivity game = controller.get();
            int[] options = {R.id.txtOption1, R.id.txtOption2, R.id.txtOption3, R.id.txtOption4};
            // question holds the 1-based option number of the right answer; the "hi" direction
            // shows that answer capitalized.
            String right = direction.equals("eng") ? game.answer_str : GameObjectiveActivity.capitalize(game.answer_str);
            assertEquals(right, text(game, options[game.question - 1]));

            String question = text(game, R.id.txtQuestion);
            // Skipping loads a new question without scoring.
            game.actionNext(null);
            assertNotEquals(question, text(game, R.id.txtQuestion));
            assertCounters("0", "0", "0");

            // question % 4 + 1 is always another option (4 gives 1, 2 gives 3); only the last pick
            // counts at submit.
            pick(game, game.question % 4 + 1);
            pick(game, game.question);
            game.actionSubmit(null);
            assertCounters("4", "1", "0");
            assertEquals(View.VISIBLE, game.findViewById(R.id.layoutWrite).getVisibility());
            assertEquals("Total Points: 4", text(game, R.id.txtPoints));

            // The wrong-answer overlay is checked against this question's answer.
            String answer = game.answer_str;
            pick(game, game.question % 4 + 1);
            game.actionSubmit(null);
            assertCounters("2", "1", "1");
            assertEquals(View.VISIBLE, game.findViewById(R.id.layoutWrong).getVisibility());
            assertEquals("Answer: " + answer, text(game, R.id.corrAnswer));

            // Leaving through Up stops the question timer.
            shadowOf(game).clickMenuItem(android.R.id.home);
            controller.pause().stop().destroy();
            // The time label is read after destroy and must be unchanged after five more seconds
            // of idling, so the timer no longer ticks.
            String time = text(game, R.id.txtTime);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(time, text(game, R.id.txtTime));
        }
    }

    @Test
    public void fillInTheBlankScoresTypedWord() {
        GameFillActivity game = game(GameFillActivity.class, "eng").get();
        assertEquals("Fill in the blank", game.getSupportActionBar().getTitle());
        String word = game.answer_str;
        assertTrue(text(game, R.id.txtQuestion).startsWith("Word: "));
        assertTrue(text(game, R.id.txtHint).length() > "Hint: ".length());

        ((EditText) game.findViewById(R.id.edtAnswer)).setText(word.toUpperCase());
        // Upper case still scores, as the comparison ignores case.
        game.actionSubmit(null);
        assertCounters("4", "1", "0");
        assertEquals(View.VISIBLE, game.findViewById(R.id.layoutWrite).getVisibility());

        word = game.answer_str;
        // actionSubmit cleared the field, so this submit is an empty answer and scores as wrong.
        game.actionSubmit(null);
        assertCounters("2", "1", "1");
        assertEquals("Answer: " + word, text(game, R.id.corrAnswer));
    }
}
