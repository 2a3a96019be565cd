/*
 * Loads freestyle layout definitions from the bundled "freestyle.json" asset and lets callers look
 * them up by amount. The instance is built lazily from the library's application context, and
 * construction parses the whole asset with Gson into a list. Both lookup methods scan that list in
 * file order.
 */
package com.prisario.photoeditor.view.freestyle.layout;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.library.LibraryApp;

import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FreestyleLayoutHelper {
    private static FreestyleLayoutHelper instance;
    private List<FreestyleLayout> freestyleLayouts;

    private FreestyleLayoutHelper(Context context) {
        // On an IOException the stack trace is printed and the list stays null.
        try (BufferedSource source = Okio.buffer(Okio.source(context.getResources().getAssets().open("freestyle.json")))) {
            String jsonString = source.readUtf8();
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // FreestyleLayout objects.
            Type type = new TypeToken<ArrayList<FreestyleLayout>>() {
            }.getType();
            freestyleLayouts = new Gson().fromJson(jsonString,type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static FreestyleLayoutHelper get(){
        if (instance == null) {
            instance = new FreestyleLayoutHelper(LibraryApp.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Returns the first match in file order, so for amounts 2, 3, 2 a request for 2 yields the
     * first entry; null if nothing matches.
     */
    public FreestyleLayout getDefaultLayout(int amount) {
        for (FreestyleLayout freestyleLayout : freestyleLayouts) {
            if (freestyleLayout.getAmount() == amount) {
                return freestyleLayout;
            }
        }
        return null;
    }

    /**
     * Builds a new list of every match in file order, which is empty when none match.
     */
    public List<FreestyleLayout> getLayouts(int amount) {
        List<FreestyleLayout> freestyleLayouts = new ArrayList<>();
        for (FreestyleLayout freestyleLayout : this.freestyleLayouts) {
            if (freestyleLayout.getAmount() == amount) {
                freestyleLayouts.add(freestyleLayout);
            }
        }
        return freestyleLayouts;
    }
}
