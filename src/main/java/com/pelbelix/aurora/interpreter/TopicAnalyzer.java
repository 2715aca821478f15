/*
 * Strips filler phrases such as "what is" from a request to leave its topic, which
 * Synonyms.formatQuery hands to ContextAnalyzer.
 */
package com.pelbelix.aurora.interpreter;

public class TopicAnalyzer {
	
	public static String getRequestTopic(String request) {
		// Matching is case-sensitive; the last step removes "like" even inside words, so "likely"
		// becomes "ly".
		String requestTopic = request;
		
		/*
		 * Remove any noobisms that could possibly throw off the analyzers.
		 */
		return requestTopic
				.replace("i like", "")
				.replace("i am", "")
				.replace("i hate", "")
				.replace("i have", "")
				.replace("i don't like", "")
				.replace("you are", "")
				.replace("do you", "")
				.replace("are you", "")
				.replace("have you", "")
				.replace("will you", "")
				.replace("can you", "")
				.replace("can't you", "")
				.replace("is there", "")
				.replace("what is", "")
				.replace("when is", "")
				.replace("who is", "")
				
				.replace("like", "");
	}

}
