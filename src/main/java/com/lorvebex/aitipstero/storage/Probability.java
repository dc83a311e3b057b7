package com.lorvebex.aitipstero.storage;

import java.util.HashMap;

// A game's tips: the nomenclator's code to its percent.
public class Probability extends HashMap<String, Double> {
}
