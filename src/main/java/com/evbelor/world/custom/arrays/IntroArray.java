package com.evbelor.world.custom.arrays;

import org.json.JSONObject;

/**
 * One intro page: its three texts, their sizes and weights, and the description below the pager.
 */
public class IntroArray {

    public String intro_1, intro_2, intro_3, description;
    public int font_size_1, font_size_2, font_size_3;
    public boolean font_size_1_bold, font_size_2_bold, font_size_3_bold;
    public JSONObject obj;
}
