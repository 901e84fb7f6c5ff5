/*
 * Screen that shows one game's icon and name taken from the parameters it is started with. start
 * puts the JSON string into the intent. onCreate parses it in two steps, first the outer object
 * and then its "g" string, and fills two views.
 */
package com.zm.h5rt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.lhzs.tt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one game from the game centre: shows its icon and name. The params are CenterActivity's
 * JSON, whose "g" holds the game as a JSON string.
 */
public class GameRunnerActivity extends Activity {

    private static final String TAG = GameRunnerActivity.class.getSimpleName();
    private static final String PTAG_PARAMS = "PARAMS";

    public static void start(Context context, String params) {
        Intent intent = new Intent(context, GameRunnerActivity.class);
        intent.putExtra(PTAG_PARAMS, params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_runner);
        try {
            // "g" holds JSON encoded as a string, not as a nested object, so it is read with
            // getString and then parsed again. A missing "g" or malformed JSON ends in the catch,
            // and the layout keeps its defaults.
            JSONObject game = new JSONObject(new JSONObject(getIntent().getStringExtra(PTAG_PARAMS)).getString("g"));
            String icon = game.optString("icon");
            // icon is a file path that is decoded from disk; an empty or absent value keeps the
            // default image. A missing "appname" sets the name to an empty string, because
            // optString returns "" when the key is absent.
            if (!TextUtils.isEmpty(icon)) {
                ((ImageView) findViewById(R.id.game_icon)).setImageBitmap(BitmapFactory.decodeFile(icon));
            }
            ((TextView) findViewById(R.id.game_name)).setText(game.optString("appname"));
        } catch (JSONException e) {
            Log.e(TAG, "bad params " + e);
        }
    }
}
