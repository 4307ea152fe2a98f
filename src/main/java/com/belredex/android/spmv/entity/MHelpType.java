/*
 * Two parallel arrays: entry i of helpHint is the example text shown for help type i, and index 0
 * of each is the prompt to choose a type.
 */
package com.belredex.android.spmv.entity;

public class MHelpType {
	public static final String	helpType[]	= { "--SELECT--", "Medical", "Financial", "Location", "General", "Advice", "Other" };
	/**
	 * Both arrays hold seven entries; a new help type needs a hint at the same index.
	 */
	public static final String	helpHint[]	= { 
										"Select Help Type first.", 
										"Urgently need O+ blood in so and so area.", 
										"Need a loan of 10000 rs.", 
										"New to Pune, will be here for a week, where can I get room to stay?", 
										"Nice place to go out for meal", 
										"Have offer from so and so company, should I join?", 
										"Please type description here." };
}
