package com.pelbelix.aurora.interpreter;

/**
 * Takes a given request and converts synonyms into their primary forms according to the context of the request.
 * This allows the context and grammar analyzers to stay (somewhat) simple and not have to worry about being met
 * with firmer vocabulary.
 *
 */
public class Synonyms {

	/**
	 * Replacements run in order, and a later rule sees the output of earlier ones. "dont like"
	 * first becomes "don't like" and then "hate". "zero / zero" becomes "0 / 0" and then "0
	 * divided by 0".
	 */
	public static String formatQuery(String request) {
		String formattedQuery = request;
		
		formattedQuery = formattedQuery
				.replace("do not", "don't")
				.replace("dont", "don't")
				.replace("cannot", "can't")
				.replace("can not", "can't")
				.replace("will not", "won't")
				.replace("you're","you are").replace("You're", "you are") // Done so that no amount of noobisms will trip up the larger algorithms
				.replace("love", "like").replace("dislike", "hate").replace("don't like", "hate").replace("can't stand", "hate")
				.replace("great", "good").replace("awesome", "good").replace("amazing", "good")
				.replace("bbq", "barbecue").replace("bar be q", "barbecue").replace("bar-b-q", "barbecue").replace("bar b q", "barbecue")
				.replace(" att ", "at&t").replace("at and t", "at&t").replace("a t and t", "at&t")
				.replace("linked in", "linkedin")
				.replace("goodnight", "good night")
				.replace("intelligent", "smart").replace("bright", "smart").replace("genius", "smart")
				.replace("dumb", "stupid").replace("moron", "stupid").replace("idiot", "stupid")
				.replace("zero", "0").replace("0 / 0", "0 divided by 0").replace("0/0", "0 divided by 0")
				.replace("yeah", "yes").replace("yup", "yes").replaceAll("\\bsure\\b", "yes")
				.replace(" hi ", " hello ");
		
		// These conditions test the original request, not formattedQuery, so a request written as
		// "you're" does not enter this block.
		if(request.contains("you are")){
			formattedQuery = formattedQuery
					.replace("kind", "nice").replace("jerk", "mean").replace("rude", "mean")
					.replaceAll("\\bhot\\b", "sexy").replace("beautiful", "sexy").replace("pretty", "sexy");
		}
		
		formattedQuery = formattedQuery
				.replace("wake me up at", "set an alarm for")
				.replace("get directions to", "go to");
		
		// Runs after the "you are" block. "you are hot" has already become "sexy"; only "are you
		// hot" is mapped to the battery. Both take "hot" only as a whole word, not inside "photo".
		if(request.contains("hot") && request.contains("are you")){
			formattedQuery = formattedQuery
					.replaceAll("\\bhot\\b", "battery temperature");
		}
		
		// "thermally sexy" catches "thermally hot" after the rewrite above.
		formattedQuery = formattedQuery
				.replace("thermally sexy", "battery temperature")
				.replace("directions to", "go to")
				.replace("around", "near");
		
		// Commands keep their casing and lose polite prefixes. Other requests are only lowercased.
		if(!CommandAnalyzer.getCommandValidity(request, ContextAnalyzer.getRequestContext(request, TopicAnalyzer.getRequestTopic(request)))){
			formattedQuery = formattedQuery.toLowerCase();
		}else{
			formattedQuery = formattedQuery
					.replace("will you", "")
					.replace("can you", "")
					.replace("could you", "")
					.replace("might you", "");
		}
		
		
		return formattedQuery;
	}

}
