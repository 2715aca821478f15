package com.pelbelix.aurora.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathTools {

	/**
	 * Rounds half up to the given number of decimal places, e.g. round(0.99978, 2) is 1.0.
	 */
	public static double round(double value, int places) {
		return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
