/*
 * Persists two separate vehicle lists, history and archive, as JSON arrays in the default
 * SharedPreferences under those key names, using one shared Gson. Every save or remove reads the
 * whole list, edits it in memory and writes it back with apply, which commits asynchronously.
 * Entries are matched by plate with equals.
 */
package it.calririx.bolloautofree.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.calririx.bolloautofree.model.Veicolo;

import java.lang.reflect.Type;
import java.util.List;

public class VeicoloStorage {

    private static Gson gson = new Gson();

    public static List<Veicolo> getArchive(Context context) {
        return readVeicoli("archive", context);
    }

    public static List<Veicolo> getHistory(Context context) {
        return readVeicoli("history", context);
    }

    private static List<Veicolo> readVeicoli(String archiveName, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key falls back to "[]", which Gson turns into an empty list rather than null.
        String json = prefs.getString(archiveName, "[]");

        Type listType = new TypeToken<List<Veicolo>>() {
        }.getType();

        return gson.fromJson(json, listType);
    }

    public static void removeFromHistory(Context context, String targa){
        removeVeicolo("history", context, targa);
    }

    private static void removeVeicolo(String archiveName, Context context, String targa) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(archiveName, "[]");

        Type listType = new TypeToken<List<Veicolo>>() {
        }.getType();

        List<Veicolo> list = gson.fromJson(json, listType);

        // Only the first entry with a matching plate is removed. An unknown plate leaves the list
        // unchanged, though it is still written back.
        int removeIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTarga().equals(targa)) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex > -1) {
            list.remove(removeIndex);
        }

        prefs.edit().putString(archiveName, gson.toJson(list)).apply();
    }

    public static void saveToArchive(Context context, Veicolo veicolo) {
        saveVeicolo("archive", context, veicolo);
    }

    public static void saveToHistory(Context context, Veicolo veicolo){
        saveVeicolo("history", context, veicolo);
    }

    private static void saveVeicolo(String archiveName, Context context, Veicolo veicolo) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(archiveName, "[]");

        Type listType = new TypeToken<List<Veicolo>>() {
        }.getType();

        List<Veicolo> list = gson.fromJson(json, listType);

        // A plate already present is replaced at its position; otherwise the vehicle is appended.
        // Saving the same plate twice therefore leaves one entry holding the later vehicle.
        int replaceIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTarga().equals(veicolo.getTarga())) {
                replaceIndex = i;
                break;
            }
        }

        if (replaceIndex == -1) {
            list.add(veicolo);
        } else {
            list.set(replaceIndex, veicolo);
        }

        prefs.edit().putString(archiveName, gson.toJson(list)).apply();
    }
}
