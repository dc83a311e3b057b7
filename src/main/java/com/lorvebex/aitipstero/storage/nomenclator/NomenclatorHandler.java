/*
 * Stores a catalogue of betting-odds labels as one JSON string in Android SharedPreferences and
 * reads it back as a NomContainer through Gson. saveNomenclatoare writes the caller's JSONObject
 * under KEY_SAVE_N, and loadNomenclatoare reads the same key from the same preferences file. When
 * nothing has been saved yet, loading falls back to the built-in json_initial text. Both methods
 * repeat the same file-name literal, so changing it in one place alone would make loads miss saved
 * data. Calls may come in any order, because a load before any save still yields the default
 * catalogue.
 */
package com.lorvebex.aitipstero.storage.nomenclator;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no instance state; all persistence goes through the Context passed into
 * each call.
 */
public class NomenclatorHandler {

	/**
	 * Preference key shared by save and load; changing it orphans data stored under the old key,
	 * and loads then return the default catalogue.
	 */
	private static final String KEY_SAVE_N = "0942NAYF24e_nonemclator";
	/**
	 * Default catalogue with three top-level arrays: odds_info_general rows hold title,
	 * explanation and group; odd_details_betgen rows hold l_name, s_name and code;
	 * odds_format_game_screen is an array of rows, each an array of cells with a type ("pink",
	 * "gray" or "empty"), an optional title and, for gray cells, a code. For example, the gray
	 * cell titled "GG / " carries code BTS_YES, the same code as the GG entry in
	 * odd_details_betgen. The text is parsed only when the preference key is absent, so editing it
	 * changes what a device sees only until something is saved.
	 */
	private static final String json_initial = 

			"{\n" + 
			"\t\"odds_info_general\":[\n" + 
			"\t\t{\"title\":\"+1.5\",\"explanation\":\"Over 1.5 Goals (2 or more goals scored)\",\"group\":\"*Over / Under\"},\n" + 
			"\t\t{\"title\":\"-1.5\",\"explanation\":\"Under 1.5 Goals (1 or less goals scored)\",\"group\":\"*Over / Under\"},\n" + 
			"\t\t{\"title\":\"+2.5\",\"explanation\":\"Over 2.5 Goals (3 or more goals scored)\",\"group\":\"*Over / Under\"},\n" + 
			"\t\t{\"title\":\"-2.5\",\"explanation\":\"Under 2.5 Goals (2 or less goals scored)\",\"group\":\"*Over / Under\"},\n" + 
			"\t\t{\"title\":\"+3.5\",\"explanation\":\"Over 3.5 Goals (4 or more goals scored)\",\"group\":\"*Over / Under\"},\n" + 
			"\t\t{\"title\":\"-3.5\",\"explanation\":\"Under 3.5 Goals (3 or less goals scored)\",\"group\":\"*Over / Under\"},\n" + 
			"\n" + 
			"\t\t{\"title\":\"W1\",\"explanation\":\"Home team wins draw no bet (for draw the game gets a push)\",\"group\":\"*WDNB (Wins Draw No Bet)\"},\n" + 
			"\t\t{\"title\":\"W2\",\"explanation\":\"Away team wins draw no bet (for draw the game gets a push)\",\"group\":\"*WDNB (Wins Draw No Bet)\"},\n" + 
			"\n" + 
			"\t\t{\"title\":\"1/1\",\"explanation\":\"Home wins 1st half and Home wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"1/X\",\"explanation\":\"Home wins 1st half and Draw final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"1/2\",\"explanation\":\"Home wins 1st half and Away wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"X/1\",\"explanation\":\"Draw 1st Half and Home wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"X/X\",\"explanation\":\"Draw 1st Half and Draw final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"X/2\",\"explanation\":\"Draw 1st Half and Away wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"2/2\",\"explanation\":\"Away wins 1st half and Away wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"2/X\",\"explanation\":\"Away wins 1st half and Draw final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\t\t{\"title\":\"2/1\",\"explanation\":\"Away wins 1st half and Home wins final time\",\"group\":\"*HT / FT (Half Time / Final Time)\"},\n" + 
			"\n" + 
			"\t\t{\"title\":\"AH(-1,5) 1\",\"explanation\":\"Home Wins by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"},\n" + 
			"\t\t{\"title\":\"AH(-1,5) 2\",\"explanation\":\"Home does not Win by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"},\n" + 
			"\t\t{\"title\":\"AH(+1,5) 1\",\"explanation\":\"Away does not Win by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"},\n" + 
			"\t\t{\"title\":\"AH(+1,5) 2\",\"explanation\":\"Away Wins by 2 ore more goals difference\",\"group\":\"*AH (Asian Handicap)\"}\n" + 
			"\t\t],\n" + 
			"\t\n" + 
			"\t\"odd_details_betgen\":[\n" + 
			
			"\t\t{\"l_name\":\"1 (home wins)\",\"s_name\":\"1\",\"code\":\"ODD_1\"},\n"+ 
			"\t\t{\"l_name\":\"X (draw)\",\"s_name\":\"X\",\"code\":\"ODD_X\"},\n" + 
			"\t\t{\"l_name\":\"2 (away wins)\",\"s_name\":\"2\",\"code\":\"ODD_2\"},\n" + 
			"\t\t\n" + 
			"\t\t{\"l_name\":\"1X (home or draw)\",\"s_name\":\"1X\",\"code\":\"ODD_1X\"},\n" + 
			"\t\t{\"l_name\":\"X2 (away or draw)\",\"s_name\":\"X2\",\"code\":\"ODD_X2\"},\n" + 
			"\t\t{\"l_name\":\"12 (home or away)\",\"s_name\":\"12\",\"code\":\"ODD_12\"},\n" + 
			"\t\t\n" + 
			"\t\t{\"l_name\":\"GG  (goal goal) \",\"s_name\":\"GG\",\"code\":\"BTS_YES\"},\n" + 
			"\t\t{\"l_name\":\"NGG  (no goal goal) \",\"s_name\":\"NGG\",\"code\":\"BTS_NO\"},\n" + 
			"\t\t\n" + 
			"\t\t{\"l_name\":\"+1.5 (over 1.5)\",\"s_name\":\"+1.5\",\"code\":\"O/U_OVER+1.5\"},\n" + 
			"\t\t{\"l_name\":\"-1.5 (under 1.5)\",\"s_name\":\"-1.5\",\"code\":\"O/U_UNDER+1.5\"},\n" + 
			"\t\t{\"l_name\":\"+2.5 (over 2.5)\",\"s_name\":\"+2.5\",\"code\":\"O/U_OVER+2.5\"},\n" + 
			"\t\t{\"l_name\":\"-2.5 (under 2.5)\",\"s_name\":\"-2.5\",\"code\":\"O/U_UNDER+2.5\"},\n" + 
			"\t\t{\"l_name\":\"+3.5 (over 3.5)\",\"s_name\":\"+3.5\",\"code\":\"O/U_OVER+3.5\"},\n" + 
			"\t\t{\"l_name\":\"-3.5 (under 3.5)\",\"s_name\":\"-3.5\",\"code\":\"O/U_UNDER+3.5\"},\n" + 
			"\t\t\n" + 
			"\t\t{\"l_name\":\"W1   (home wins draw no bet)\",\"s_name\":\"W1\",\"code\":\"WI_1\"},\n" + 
			"\t\t{\"l_name\":\"W2   (away wins draw no bet)\",\"s_name\":\"W2\",\"code\":\"WI_2\"},\n" + 
			"\t\t\n" + 
			"\t\t{\"l_name\":\"1/1  (half time 1 / final time 1)\",\"s_name\":\"1/1\",\"code\":\"HT/FT_1/1\"},\n" + 
			"\t\t{\"l_name\":\"2/2  (half time 2 / final time 2)\",\"s_name\":\"2/2\",\"code\":\"HT/FT_2/2\"}\n" +
			"\n" +
			
			"\t],\n" +
			"\t\"odds_format_game_screen\":[\n" + 
			
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*1X2\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1 / \",\"code\":\"ODD_1\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"X / \",\"code\":\"ODD_X\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"2 / \",\"code\":\"ODD_2\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*Double chance\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1X / \",\"code\":\"ODD_1X\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"X2 / \",\"code\":\"ODD_X2\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"12 / \",\"code\":\"ODD_12\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*GG / NGG\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"GG / \",\"code\":\"BTS_YES\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"NGG / \",\"code\":\"BTS_NO\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"O / U 1.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"+1.5 / \",\"code\":\"O/U_OVER+1.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"-1.5 / \",\"code\":\"O/U_UNDER+1.5\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"O / U 2.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"+2.5 / \",\"code\":\"O/U_OVER+2.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"-2.5 / \",\"code\":\"O/U_UNDER+2.5\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"O / U 3.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"+3.5 / \",\"code\":\"O/U_OVER+3.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"-3.5 / \",\"code\":\"O/U_UNDER+3.5\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*WDNB\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"W1 / \",\"code\":\"WI_1\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"W2 / \",\"code\":\"WI_2\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*HT / FT\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1/1 / \",\"code\":\"HT/FT_1/1\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1/X / \",\"code\":\"HT/FT_1/X\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1/2 / \",\"code\":\"HT/FT_1/2\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"empty\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"2/1 / \",\"code\":\"HT/FT_2/1\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"2/X / \",\"code\":\"HT/FT_2/X\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"2/2 / \",\"code\":\"HT/FT_2/2\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"empty\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"X/1 / \",\"code\":\"HT/FT_X/1\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"X/X / \",\"code\":\"HT/FT_X/X\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"X/2 / \",\"code\":\"HT/FT_X/2\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*AH (-1.5)\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1 / \",\"code\":\"HA_1_-1.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"2 / \",\"code\":\"HA_2_-1.5\"}\n" + 
			"\t\t],\n" + 
			"\t\t[\n" + 
			"\t\t\t{\"type\":\"pink\",\"title\":\"*AH (+1.5)\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"1 / \",\"code\":\"HA_1_+1.5\"},\n" + 
			"\t\t\t{\"type\":\"gray\",\"title\":\"2 / \",\"code\":\"HA_2_+1.5\"}\n" + 
			"\t\t]\n" +	
			"\t\t\n" +
			"\t]\n" +
			"\n" +
			"}";

	/**
	 * Replaces the whole stored catalogue with json.toString(); nothing is merged with earlier
	 * data or with the default. A null json throws NullPointerException at toString before
	 * anything is written.
	 */
	public static void saveNomenclatoare(JSONObject json,Context context){
		
		// The file name must match the one in loadNomenclatoare, or saved data would never be
		// found.
		SharedPreferences prefs = context.getSharedPreferences(
			      "fgwr4t6566678w", Context.MODE_PRIVATE);

			    // apply() updates the in-memory preferences at once and writes to disk in the
			    // background, so a load in the same process right after this call already sees the
			    // new string.
			    prefs.edit().putString(KEY_SAVE_N, json.toString()).apply();
	}
	
	/**
	 * Returns the saved catalogue, the default when none is saved, or null when the chosen string
	 * is not valid JSON.
	 */
	public static NomContainer loadNomenclatoare(Context context){
		
		 SharedPreferences prefs = context.getSharedPreferences(
				      "fgwr4t6566678w", Context.MODE_PRIVATE);

		    // The default is used only when the key is missing; a stored string, even a malformed
		    // one, always wins over json_initial.
		    String json = prefs.getString(KEY_SAVE_N, json_initial);
		JSONObject json_obj;
		// Stays null unless every parsing step below succeeds, which is how a failure reaches the
		// caller.
		NomContainer cont=null;
		try {
			// Parsing with org.json first rejects text that is not a JSON object by throwing
			// JSONException, before Gson sees it.
			json_obj = new JSONObject(json);
			// A plain Gson with default settings, so JSON keys bind to NomContainer fields by
			// exact field name.
			Gson gson = new GsonBuilder().create();
			// The JSONObject is turned back into text for Gson. Top-level keys with no matching
			// field are ignored, and fields with no matching key keep their default values.
			cont=gson.fromJson(json_obj.toString(), NomContainer.class);
		} catch (JSONException e) {
			// The error is only printed and not rethrown, so cont remains null and callers must
			// handle a null result.
			e.printStackTrace();
		}
		
		
		// Either a fully built NomContainer or null; no partly filled object is returned after a
		// JSONException.
		return cont;
	}
}
