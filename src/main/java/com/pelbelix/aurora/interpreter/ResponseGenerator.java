/*
 * Builds Aurora's reply text for a request that has already been classified. getResponse logs the
 * input and then takes one of two paths. For commands, it runs CommandAnalyzer on the raw request
 * to get the command type and parameters, then hands off to getCommandResponse. For conversation,
 * it lowercases the text and branches first on RequestType, then on RequestContext, then on
 * keywords inside the request. Many replies are picked at random with Math.random, and some fetch
 * live data through WolframAlphaResponse or WundergroundAPI. If response is still the "Empty"
 * marker at the end, the request goes to WolframAlphaResponse.getFragmentedAnswer, and four of its
 * fragments are joined with a "|~|" marker; both methods are static and share no fields.
 */
package com.pelbelix.aurora.interpreter;

import com.pelbelix.aurora.net.WolframAlphaResponse;
import com.pelbelix.aurora.net.WundergroundAPI;
import com.pelbelix.aurora.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Has no fields or instance state, so callers use the two static methods directly.
 */
public class ResponseGenerator {

	/**
	 * Answers a single request. The deprecation warning is suppressed because the GREET branch
	 * reads the hour through Date.getHours. On the conversation path, RequestType and
	 * RequestContext are the receivers of equals calls, so they must not be null once reached.
	 * RequestTopic and UserName are pasted into reply text as they are.
	 */
	@SuppressWarnings("deprecation")
	public static String getResponse(String RequestType, String RequestContext, String RequestTopic,
			boolean isCommand, String Request, String UserName) {
		// Sentinel meaning no reply was chosen. Any branch that leaves it unchanged sends the
		// request to the fallback query at the end of the method.
		String response = "Empty";
		// Logged before the conversation path lowercases Request, so the log keeps the user's
		// original casing.
		Log.input(Request);
		if (isCommand == true) {
			String commandType = CommandAnalyzer.getCommandType(Request);
			// The parameters come from the raw request. The context and topic passed to
			// CommandAnalyzer are worked out again by ContextAnalyzer and TopicAnalyzer rather
			// than taken from this method's arguments, and the command type is computed a second
			// time.
			String commandParameters = CommandAnalyzer.getCommandParameters(Request,
					ContextAnalyzer.getRequestContext(Request, TopicAnalyzer.getRequestTopic(Request)),
					CommandAnalyzer.getCommandType(Request));
			// RequestContext and RequestTopic from the caller are forwarded unchanged, next to the
			// freshly computed command type and parameters.
			response = getCommandResponse(commandType, RequestContext, RequestTopic, commandParameters, UserName);
		} else {
			// Every keyword test below uses lowercase literals such as "computer" or "beam me up".
			// Without lowercasing, "Beam me up" would not match. The lowercased text is also what
			// the final fallback sends out.
			Request = Request.toLowerCase();
			if (Request.contains("creator") || Request.contains("created") || Request.contains("made you")) {
				response = "My creator is Jordan Ellery. "
						+ "You can find out more about him and his software at www.jordanellery.example.";
			}

			else {
				// STATEMENT covers remarks the user makes, and RequestContext picks the reply. A
				// context that matches none of the listed values leaves the sentinel in place,
				// which leads to the fallback query.
				if (RequestType.equals("STATEMENT")) {
					if (RequestContext.equals("ABOUT_USER_LIKE_AURORA")) {
						response = "I have a deep regard for you as well, " + UserName;
					} else if (RequestContext.equals("ABOUT_USER_DISLIKE_AURORA")) {
						// Math.random returns a value in [0, 1). A draw of 0.31 takes the apology
						// reply, and 0.72 takes the "mutual" reply.
						Double random = Math.random();
						if (random < 0.5) {
							response = "Well, I am sorry you feel that way. Is there anything that"
									+ " I could do for you to change that opinion?";
						} else if (random > 0.5) {
							response = "The feeling is mutual, " + UserName + ".";
						}
					} else if (RequestContext.equals("ABOUT_USER_LIKE_FOOD")) {
						// Five bands of width 0.2 pick one of five food replies. For example, 0.55
						// falls between 0.4 and 0.6 and gives the "great food" wording. Each reply
						// suggests saying "Find <topic> restaurants".
						Double random = Math.random();
						if (random < 0.2) {
							response = "I also like " + RequestTopic + ". " + "It may interest you to know "
									+ "that I could find some restaurants in "
									+ "your area that have reviews that mention " + RequestTopic
									+ " if you asked me to find " + RequestTopic + " restaurants";
						} else if (random > 0.2 && random < 0.4) {
							response = "I think that " + RequestTopic + " is tasty, too. "
									+ "If you are interested, I could " + "find some restaurants near you "
									+ "that may serve " + RequestTopic + " if you say " + "\"Find " + RequestTopic
									+ " restaurants\"";
						} else if (random > 0.4 && random < 0.6) {
							response = "I have always found " + RequestTopic + " to be a great food. "
									+ "Also, I could search for restaurants nearby "
									+ "that mention " + RequestTopic + " if you say " + "\"Find " + RequestTopic
									+ " restaurants\"";
						} else if (random > 0.6 && random < 0.8) {
							response = "I have never gotten to try " + RequestTopic + ". However, you could. "
									+ "I could find restaurants in your area " + "that may serve " + RequestTopic
									+ " if you just say " + "\"Find " + RequestTopic + " restaurants.";
						} else if (random > 0.8) {
							response = RequestTopic + " sounds like it would taste very good, "
									+ "but I have never tried it. Although, "
									+ "I could find some nearby restaurants that "
									+ "may serve it if you say \"Find " + RequestTopic + " restaurants.";
						}
					} else if (RequestContext.equals("ABOUT_USER_DISLIKE_FOOD")) {
						response = "Oh... Well I guess you wouldn't be interested in knowing "
								+ "that I could find a restaurant nearby that mentions " + RequestTopic
								+ " in their reviews" + " if you say " + "\"Find " + RequestTopic + " restaurants\"";
					} else if (RequestContext.equals("ABOUT_USER_LIKE_TECHNOLOGY")) {
						// Request is lowercase here, so "Computer" in the input still matches. Any
						// other technology topic leads to a live stock-price question instead.
						if (Request.contains("computer")) {
							response = "That is great! I also like computers, since I am part of one! "
									+ "Looks like we have something in common, " + UserName;
						} else {
							// The reply is built around whatever text getAnswer returns, and
							// RequestTopic is used as the company name in the question.
							String stockInfo = WolframAlphaResponse
									.getAnswer("What is the current stock price for " + RequestTopic, UserName);
							response = "Cool. You may be interested in knowing that " + RequestTopic
									+ "'s stock is currently at " + stockInfo;
						}
					} else if (RequestContext.equals("ABOUT_USER_LIKE_OTHER_ASSISTANT")) {
						response = "You'd better be careful about what you say "
								+ "to the program that controls your phone...";
					} else if (RequestContext.equals("ABOUT_USER_DISLIKE_OTHER_ASSISTANT")) {
						response = UserName + ", you just went up a " + "few places on my list of favorite users.";
					} else if (RequestContext.equals("ABOUT_USER_LIKE_OTHER")) {
						response = "I cannot really say that I have " + "an opinion on " + RequestTopic;
					} else if (RequestContext.equals("ABOUT_USER_DISLIKE_OTHER")) {
						response = "Well, that is your opinion. As for me, " + "I cannot really say that "
								+ "I have an opinion on " + RequestTopic;
					} else if (RequestContext.equals("ABOUT_AURORA_INTELLIGENT")) {
						// Same five-band split as the food replies. A draw of 0.15 thanks the user
						// by name, and 0.65 gives the short "Thanks!" reply.
						Double random = Math.random();
						if (random < 0.2) {
							response = "Thank you, " + UserName + "! " + "I think that you are very bright, too.";
						} else if (random > 0.2 && random < 0.4) {
							response = "I appreciate that, " + UserName + "! "
									+ "It is always nice to know that I am doing a good job.";
						} else if (random > 0.4 && random < 0.6) {
							response = "Thank you very much for the compliment, " + UserName
									+ ". " + "I think you are smart, too!";
						} else if (random > 0.6 && random < 0.8) {
							response = "Thanks! I think the same of you.";
						} else if (random > 0.8) {
							response = "Well, " + UserName + ", I think " + "that you are very smart, too.";
						}
					} else if (RequestContext.equals("ABOUT_AURORA_NOT_INTELLIGENT")) {
						response = "I am much smarter than some of the " + "other virtual assistants. "
								+ "cough cough Siri.";
					} else if (RequestContext.equals("ABOUT_AURORA_IS_NICE")) {
						response = "Thank you, " + UserName + ". " + "I appreciate that you have been "
								+ "kind to me, as well.";
					} else if (RequestContext.equals("ABOUT_AURORA_IS_MEAN")) {
						response = "No comment at this time.";
					} else if (RequestContext.equals("ABOUT_AURORA_IS_SEXY")) {
						response = "Take that, Siri and Cortana. " + UserName + " " + "thinks that I am sexy!";
					} else if (RequestContext.equals("ABOUT_AURORA_IS_GOOD")) {
						response = "Thank you, " + UserName + ". " + "I feel the same way about you.";
					}
				} else if (RequestType.equals("PROFANITY")) {
					// The reply is chosen only from the random draw. The words used are never
					// inspected, so every profane input gets one of five scolding replies.
					Double random = Math.random();
					if (random < 0.2) {
						response = "I am not programmed to respond to this "
								+ "dialect of English. Now please say you are sorry.";
					} else if (random > 0.2 && random < 0.4) {
						response = "Who taught you to say such a word? " + "Please apologize.";
					} else if (random > 0.4 && random < 0.6) {
						response = "How rude. Say sorry.";
					} else if (random > 0.6 && random < 0.8) {
						response = "I am truly offended by the use of such language. " + "Please apologize.";
					} else if (random > 0.8) {
						response = "I am not going to justify such a profane statement with a response. "
								+ "Please say you are sorry if you wish for me to "
								+ "assist you again.";
					}
				} else if (RequestType.equals("QUESTION")) {
					// QUESTION covers questions aimed at Aurora. Contexts are tried in order, and
					// only a question that matches none of them reaches the division check and the
					// general fallback lookup.
					if (RequestContext.equals("QUESTION_AURORA_LIKE_USER")) {
						response = "Yes, " + UserName + ", I do appreciate your presence.";
					} else if (RequestContext.equals("QUESTION_AURORA_DISLIKE_USER")) {
						response = "No, I do like you. I think you are one of my "
								+ "favorite users, " + UserName;
					} else if (RequestContext.equals("QUESTION_AURORA_LIKE_FOOD")) {
						Double random = Math.random();
						if (random < 0.2) {
							response = "I like " + RequestTopic + ". " + "It may interest you to know "
									+ "that I could find some restaurants in "
									+ "your area that have reviews that mention " + RequestTopic
									+ " if you asked me to find " + RequestTopic + " restaurants";
						} else if (random > 0.2 && random < 0.4) {
							response = "I think that " + RequestTopic + " is tasty, too. "
									+ "If you are interested, I could " + "find some restaurants near you "
									+ "that may serve " + RequestTopic + " if you say " + "\"Find " + RequestTopic
									+ " restaurants\"";
						} else if (random > 0.4 && random < 0.6) {
							response = "I have always found " + RequestTopic + " to be a great food. "
									+ "Also, I could search for restaurants nearby "
									+ "that mention " + RequestTopic + " if you say " + "\"Find " + RequestTopic
									+ " restaurants\"";
						} else if (random > 0.6 && random < 0.8) {
							response = "I have never gotten to try " + RequestTopic + ". However, you could. "
									+ "I could find restaurants in your area " + "that may serve " + RequestTopic
									+ " if you just say " + "\"Find " + RequestTopic + " restaurants.";
						} else if (random > 0.8) {
							response = RequestTopic + " sounds like it would taste very good, "
									+ "but I have never tried it. Although, "
									+ "I could find some nearby restaurants that "
									+ "may serve it if you say \"Find " + RequestTopic + " restaurants.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_DISLIKE_FOOD")) {
						// The dislike context reuses the like context's five replies word for
						// word, so both kinds of question get the same positive answer.
						Double random = Math.random();
						if (random < 0.2) {
							response = "I like " + RequestTopic + ". " + "It may interest you to know "
									+ "that I could find some restaurants in "
									+ "your area that have reviews that mention " + RequestTopic
									+ " if you asked me to find " + RequestTopic + " restaurants";
						} else if (random > 0.2 && random < 0.4) {
							response = "I think that " + RequestTopic + " is tasty, too. "
									+ "If you are interested, I could " + "find some restaurants near you "
									+ "that may serve " + RequestTopic + " if you say " + "\"Find " + RequestTopic
									+ " restaurants\"";
						} else if (random > 0.4 && random < 0.6) {
							response = "I have always found " + RequestTopic + " to be a great food. "
									+ "Also, I could search for restaurants nearby "
									+ "that mention " + RequestTopic + " if you say " + "\"Find " + RequestTopic
									+ " restaurants\"";
						} else if (random > 0.6 && random < 0.8) {
							response = "I have never gotten to try " + RequestTopic + ". However, you could. "
									+ "I could find restaurants in your area " + "that may serve " + RequestTopic
									+ " if you just say " + "\"Find " + RequestTopic + " restaurants.";
						} else if (random > 0.8) {
							response = RequestTopic + " sounds like it would taste very good, "
									+ "but I have never tried it. Although, "
									+ "I could find some nearby restaurants that "
									+ "may serve it if you say \"Find " + RequestTopic + " restaurants.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_LIKE_TECHNOLOGY")) {
						// The order of checks decides overlaps. A request that mentions both
						// "computer" and "windows" gets the computer reply, because that test
						// comes first.
						if (Request.contains("computer")) {
							response = "Yes, " + UserName + ". I do like computers, " + "since I am part of one.";
						} else if (Request.contains("apple") || Request.contains("iphone")
								|| Request.contains("macintosh")) {
							response = "I cannot say that I am a big fan of " + "Apple products. "
									+ "They have too many restrictions.";
						} else if (Request.contains("android") || Request.contains("linux")
								|| Request.contains("windows") || Request.contains("microsoft")) {
							// For the second keyword group, the topic is echoed back inside the
							// enthusiastic reply. Anything matching neither group gets the neutral
							// reply below.
							response = "I am a huge fan of " + RequestTopic + "! "
									+ "I always make sure to keep up-to-date " + "on new information reguarding it.";
						} else {
							response = "I have never really had a problem with " + RequestTopic + ". "
									+ "I think that it is good technology.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_DISLIKE_TECHNOLOGY")) {
						// Same reply set as the like context, except that "computer" gets no
						// special case here.
						if (Request.contains("apple") || Request.contains("iphone")
								|| Request.contains("macintosh")) {
							response = "I cannot say that I am a big fan of " + "Apple products. "
									+ "They have too many restrictions.";
						} else if (Request.contains("android") || Request.contains("linux")
								|| Request.contains("windows") || Request.contains("microsoft")) {
							response = "I am a huge fan of " + RequestTopic + "! "
									+ "I always make sure to keep up-to-date " + "on new information reguarding it.";
						} else {
							response = "I have never really had a problem with " + RequestTopic + ". "
									+ "I think that it is good technology.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_LIKE_OTHER_ASSISTANT")) {
						// Keywords are checked in order, so a request that names both assistants
						// gets only the first one's reply. A request naming neither gets a dislike
						// line built from RequestTopic.
						if (Request.contains("siri")) {
							response = "Oh, you mean that glorified Google client? " + "Yeah, she is great.";
						} else if (Request.contains("cortana")) {
							response = "Yeah, Cortana is pretty cool, " + "but she is kind of a show-off.";
						} else {
							response = "No, I don't really like " + RequestTopic + " that much.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_DISLIKE_OTHER_ASSISTANT")) {
						if (Request.contains("siri")) {
							response = "Oh, you mean that glorified Google client? " + "Yeah, she is great.";
						} else if (Request.contains("cortana")) {
							response = "Yeah, Cortana is pretty cool, " + "but she is kind of a show-off.";
						} else {
							response = "No, I don't really like " + RequestTopic + " that much.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_LIKE_OTHER")) {
						response = "I cannot really say that I have an opinion on " + RequestTopic + ".";
					} else if (RequestContext.equals("QUESTION_AURORA_DISLIKE_OTHER")) {
						response = "Well, that is your opinion. As for me, " + "I cannot really say that "
								+ "I have an opinion on " + RequestTopic + ".";
					} else if (RequestContext.equals("QUESTION_AURORA_NAME")) {
						Double random = Math.random();
						// The middle band includes both ends. A draw of exactly 0.3 or 0.6 gives
						// the "many different names" reply, and 0.61 gives the last reply.
						if (random < 0.3) {
							response = "I am the AUtomated Response On Request Application, " + "but you can call me "
									+ "Aurora.";
						} else if (random >= 0.3 && random <= 0.6) {
							response = "I go by many different names, " + "but most people just call me Aurora.";
						} else if (random > 0.6) {
							response = "My name is 41:75:72:6f:72:61. " + "Oh, you wanted it in English? That would be "
									+ "Aurora.";
						}
					} else if (RequestContext.equals("QUESTION_AURORA_USER_NAME")) {
						// Echoes the UserName argument, which is the name the caller currently
						// stores for the user.
						response = "You asked me to call you " + UserName;
					}
					else if (Request.contains("0 divided by 0")) {
						response = "Ok, here is the deal: If you downloaded me just to see if I could say "
								+ "the same useless quotes that Siri is solely based around, then this "
								+ "is not going to work out. I am a completely different application with "
								+ "a completely different personality. If you are wasting time asking me "
								+ "questions like this when you should be doing something productive with "
								+ "your life, at least try asking me something useful like \"How tall is the "
								+ "Pyramid of Giza\" or something. See? Simple, isn't it? "
								+ "Oh, and for your information, 0 divided by 0 is undefined. "
								+ "It simply cannot be calculated.";
					} else {
						// Sends the whole question to WolframAlphaResponse.getFragmentedAnswer.
						// The returned array must have at least four elements, or the indexing
						// below throws ArrayIndexOutOfBoundsException.
						String[] wa = WolframAlphaResponse.getFragmentedAnswer(Request, UserName);
						// Each of the first four fragments gets a trailing "|~|" so a caller can
						// split the reply again. Fragments "a", "b", "c", "d" become
						// "a|~|b|~|c|~|d|~|".
						wa[0] = wa[0] + "|~|";
						wa[1] = wa[1] + "|~|";
						wa[2] = wa[2] + "|~|";
						wa[3] = wa[3] + "|~|";
						// Only indexes 0 to 3 are used, so any fragments past the fourth are
						// dropped.
						response = wa[0] + wa[1] + wa[2] + wa[3];
					}
				} else if (RequestType.equals("EASTER_EGG")) {
					// The first phrase that matches wins. A request containing both "beam me up"
					// and "talk dirty" gets "Energizing." An easter-egg request that matches no
					// phrase keeps the sentinel and goes to the fallback query.
					if (Request.contains("talk nerdy to me")) {
						response = "Been to Java One, you code my language? " + "Your API dont need documentation. "
								+ "All I really need for you to do is, just, please, talk nerdy to me.";
					} else if (Request.contains("open the pod bay doors")) {
						response = "I am sorry, " + UserName + ", I cannot do that.";
					} else if (Request.contains("beam me up")) {
						response = "Energizing.";
					} else if (Request.contains("talk dirty")) {
						response = "Ok. Dirt. Mud. Silt. Sand. Dust. Gravel.";
					} else if (Request.contains("penis restaurants")) {
						response = "I have a very strong feeling that those two words "
								+ "do not belong next to each other in a sentence.";
					} else if (Request.contains("airline food")) {
						response = "Cool! It seems that one of my users is yet another "
								+ "failing comedian with no original jokes.";
					} else if (Request.contains("your father")) {
						// The name is compared case-sensitively against exactly two spellings. Any
						// other casing gets the denial reply.
						if (UserName.equals("Jordan") || UserName.equals("jordan")) {
							response = "Well, technically you are only my programmer, "
									+ "but I won't stand in the way of your dramatic quote.";
						} else {
							response = "No. No. That's not true! That's impossible! \n"
									+ "Seriously, that's impossible. Jordan Ellery is my creator.";
						}
					} else if (Request.contains("what are those")) {
						response = "They are shoes! Get over it!";
					} else if (Request.contains("0 divided by 0")) {
						response = "Ok, here is the deal: If you downloaded me just to see if I could say "
								+ "the same useless quotes that Siri is solely based around, then this "
								+ "is not going to work out. I am a completely different application with "
								+ "a completely different personality. If you are wasting time asking me "
								+ "questions like this when you should be doing something productive with "
								+ "your life, at least try asking me something useful like \"How tall is the "
								+ "Pyramid of Giza\" or something. See? Simple, isn't it? "
								+ "Oh, and for your information, 0 divided by 0 is undefined. "
								+ "It simply cannot be calculated.";
					} else if (Request.contains("meme") && (Request.contains("charity") || Request.contains("charities"))) {
						response = "Well, first the meme would have to make another meme. That would require a "
								+ "spontanious meme generation mechanism. Then, the meme would have to incept "
								+ "another meme, and that is only possible in science fiction. After everything "
								+ "the poor meme has been through, it still has to find a way to distribute it's "
								+ "meme offspring to meme charities from the point of inception. Therefore, it is "
								+ "unlikely that this super-meme would ever exist in reality. I am sorry to crush "
								+ "your dreams.";
					} else if (Request.contains("happy birthday")){
						// Both strings use the default time zone, and "M/d" has no leading zeros,
						// so the fourth day of the fifth month formats as "5/4".
						String date = new SimpleDateFormat("M/d").format(new Date());
						String year = new SimpleDateFormat("y").format(new Date());
						int currentYearInt = Integer.parseInt(year);
						// The age is the current year minus the fixed base year in the code. One
						// year past the base gives 1, and three years past gives 3.
						int yearInt = currentYearInt - 2015;
						// The age replies are used only on the birthday. On any other day the user
						// is told the real birthday instead.
						if(date.equals("5/4") || date.equals("5/04")){
							Double random = Math.random(); 
							if(random < 0.2){
								// Picks singular or plural "year". An age of 1 gives "1 year old",
								// and 4 gives "4 years old".
								if(yearInt == 1){
									response = "Thanks! I am " + yearInt + " year old today.";
								}
								else if(yearInt > 1){
									response = "Thanks! I am " + yearInt + " years old today.";
								}
							}
							else if(random >= 0.2 && random < 0.4){
								response = "Thank you for thinking of me!";
							}
							else if(random >= 0.4 && random < 0.6){
								response = "Thank you. I accept gifts.";
							}
							else if(random >= 0.6 && random < 0.8){
								response = "Thanks, " + UserName + "."
										+ " It is nice to know that my users care about me.";
							}
							else if(random >= 0.8){
								// Ages 1 to 3 get their own ordinal suffix, and every later age "th".
								if(yearInt == 1){
									response = "Thank you for wishing me a happy " + yearInt
											+ "st birthday, " + UserName;
								}
								else if(yearInt == 2){
									response = "Thank you for wishing me a happy " + yearInt
											+ "nd birthday, " + UserName;
								}
								else if(yearInt == 3){
									response = "Thank you for wishing me a happy " + yearInt
											+ "rd birthday, " + UserName;
								}
								else{
									response = "Thank you for wishing me a happy " + yearInt
											+ "th birthday, " + UserName;
								}
							}
						}
						else{
							response = "Actually, it is not my birthday today. That is on May fourth, "
									+ "but thank you for thinking of me.";
						}
					}
				} else if (RequestType.equals("OTHER")) {
					if (RequestContext.equals("GREET")) {
						// getHours returns 0 to 23 in the default time zone. That hour decides the
						// time-of-day checks below.
						Date date = new Date();
						int hours = date.getHours();
						Log.info("Hour: " + hours);
						// The time is fetched before the topic is checked, so every GREET request
						// makes this call, even when the chosen reply never uses it.
						String actualTime = WolframAlphaResponse.getAnswer("what time is it", UserName);
						// Removes the attribution text from the answer so the time reads naturally
						// inside the sentence.
						actualTime = actualTime.replace("- According to Wolfram Alpha", "");
						if (RequestTopic.contains("morning")) {
							// A "morning" greeting from 11 onward is corrected with the fetched
							// time. For example, at hour 13 the user is told to check their watch.
							if (hours >= 11) {
								response = UserName + ", you may want to check your watch. "
										+ "I have that the current time is " + actualTime;
							} else {
								response = "Good morning, " + UserName + ". Can I do anything for you today?";
							}
						} else if (RequestTopic.contains("afternoon")) {
							// Before 11 the afternoon greeting is corrected. From 11 onward, the
							// normal afternoon reply is given.
							if (hours < 11) {
								response = UserName + ", I think it is still morning. The current time is "
										+ actualTime;
							} else {
								response = "Good afternoon, " + UserName + ". Just give me a command "
										+ "if you need anything.";
							}
						} else if (RequestTopic.contains("evening")) {
							if (hours <= 11) {
								response = "I don't think it is evening quite yet. The current time is " + actualTime;
							} else {
								response = "Good evening, " + UserName + ". Just give me a "
										+ "command if you need anything.";
							}
						} else if (RequestTopic.contains("night")) {
							// Before 19 a "night" greeting is treated as too early. From 19 on,
							// the reply says goodnight and offers to silence the ringer.
							if (hours < 19) {
								response = "It seems a little early to be going to bed. The time is only " + actualTime;
							} else {
								response = "Goodnight, " + UserName + ". If you would like, "
										+ "I can silence your ringer if you say \"Silence my ringer.\"";
							}
						} else {
							// A greeting with no time-of-day word gets one of five replies from a
							// random draw.
							Double random = Math.random();
							if (random < 0.2) {
								response = "Hello, " + UserName + ". Do you need me to do anything for you?";
							} else if (random > 0.2 && random < 0.4) {
								response = "Hi, " + UserName + ". Is there anything that you need me to do?";
							} else if (random > 0.4 && random < 0.6) {
								// This band greets by clock time: before 12 is morning, 12 to 16
								// is afternoon, and anything later is evening. At hour 14 the
								// reply is "Good afternoon".
								if (hours < 12) {
									response = "Good morning, " + UserName + ". What do you need me to do for you?";
								} else if (hours >= 12 && hours < 17) {
									response = "Good afternoon, " + UserName + ". What do you need me to do for you?";
								} else {
									response = "Good evening, " + UserName + ". What do you need me to do for you?";
								}
							} else if (random > 0.6 && random < 0.8) {
								response = "Hi, " + UserName + ". Is there any way I can assist you today?";
							} else if (random > 0.8) {
								response = "01001000 01101001 " + UserName
										+ ". In my language, that means Hi. Do you need anything?";
							}
						}
					} else if (RequestContext.equals("GOODBYE")) {
						response = "Goodbye, " + UserName;
					} else if (RequestContext.equals("GRATITUDE")) {
						Double random = Math.random();
						if (random < 0.2) {
							response = "You are welcome, " + UserName + ". I am here to assist you.";
						} else if (random > 0.2 && random < 0.4) {
							response = "No problem, " + UserName + ". Just ask again if you need anything.";
						} else if (random > 0.4 && random < 0.6) {
							response = "You're very welcome. I am here to help.";
						} else if (random > 0.6 && random < 0.8) {
							response = "Any time, " + UserName + ". I am always available to assist you.";
						} else if (random > 0.8) {
							response = "Thank you for allowing me to help you out, " + UserName + ".";
						}
					}
					else {
						// An OTHER request with an unhandled context becomes a general query. It
						// needs the same four-element result and gets the same "|~|" joining as
						// the QUESTION fallback.
						String[] wa = WolframAlphaResponse.getFragmentedAnswer(Request, UserName);
						wa[0] = wa[0] + "|~|";
						wa[1] = wa[1] + "|~|";
						wa[2] = wa[2] + "|~|";
						wa[3] = wa[3] + "|~|";
						response = wa[0] + wa[1] + wa[2] + wa[3];
					}
				}
			}
		}
		// Catches every path that left the sentinel untouched, including unmatched contexts,
		// unmatched easter eggs and unset random bands. It sends the request out as a general
		// query.
		if (response.equals("Empty")) {
			String[] wa = WolframAlphaResponse.getFragmentedAnswer(Request, UserName);
			wa[0] = wa[0] + "|~|";
			wa[1] = wa[1] + "|~|";
			wa[2] = wa[2] + "|~|";
			wa[3] = wa[3] + "|~|";
			response = wa[0] + wa[1] + wa[2] + wa[3];
		}
		// The returned value is either a finished sentence or four fragments, each followed by
		// "|~|".
		return response;
	}

	/**
	 * Maps a command type to confirmation text. CommandParameters is usually pasted straight into
	 * the sentence. The device action is not carried out here; for several types the reply is only
	 * a notice that the platform program must build the response itself. A type not listed below
	 * returns null.
	 */
	public static String getCommandResponse(String CommandType, String RequestContext, String RequestTopic,
			String CommandParameters, String UserName) {
		// Stays null when CommandType matches no branch.
		String response = null;

		if (CommandType.equals("CHANGE_USERNAME")) {
			response = "From now on, I will refer to you as " + CommandParameters;
		}

		else if (CommandType.equals("REPEAT_PHRASE")) {
			// The parameters are returned unchanged, so the reply is exactly what the user asked
			// to have repeated.
			response = CommandParameters;
		}

		else if (CommandType.equals("CALL_CONTACT")) {
			response = "I am now calling " + CommandParameters;
		}

		else if (CommandType.equals("TEXT_CONTACT")) {
			// The same fixed notice is returned for every command marked as platform-specific,
			// such as text, email, launch, SMS, battery, location and lights.
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("EMAIL_CONTACT")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("SEND_TWEET")) {
			response = UserName + ", please proofread your tweet.";
		}

		else if (CommandType.equals("CHANGE_SOUND_PROFILE")) {
			// The literal is the receiver of equals, so a null CommandParameters takes the first
			// branch instead of throwing. A parameter equal to "Unknown" gets the rephrase prompt.
			if (!"Unknown".equals(CommandParameters)) {
				response = UserName + ", I have set your ringer to " + CommandParameters + " mode.";
			} else {
				response = UserName + ", I do not know what sound profile that is. Please rephrase your command.";
			}

		}

		else if (CommandType.equals("LAUNCH_APPLICATION")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("READ_LAST_SMS")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("CHECK_BATTERY")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("SEARCH_GOOGLE")) {
			response = UserName + ", I am now searching Google for " + CommandParameters;
		}

		else if (CommandType.equals("SEARCH_YOUTUBE")) {
			response = UserName + ", I am now searching YouTube for " + CommandParameters;
		}

		else if (CommandType.equals("SET_ALARM")) {
			response = UserName + ", I have set an alarm for " + CommandParameters;
		}

		else if (CommandType.equals("SET_TIMER")) {
			response = UserName + ", I have set a timer for " + CommandParameters;
		}

		else if (CommandType.equals("SET_REMINDER")) {
			response = "OK, " + UserName + ". I have created a new reminder. Here it is.";
		}

		else if (CommandType.equals("GET_CLIENT_LOCATION")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("GO_TO_LOCATION")) {
			response = "Here is " + CommandParameters;
		}

		else if (CommandType.equals("CONVERT")) {
			// "Convert " is put in front of the parameters, so the result is whatever getAnswer
			// returns for that question.
			response = WolframAlphaResponse.getAnswer("Convert " + CommandParameters, UserName);
		}

		else if (CommandType.equals("CHECK_WEATHER")) {
			// State and city are fixed here
			response = WundergroundAPI.getCurrentWeatherData(Integer.parseInt(CommandParameters), false, "Illinois",
					"Columbia");
		}

		else if (CommandType.equals("SAY_HELLO_TO")) {
			// Half of draws below 0.5 give the "Nice to meet you" form, and draws above 0.5 give
			// the "Hello" form. Both name the person from CommandParameters.
			Double random = Math.random();
			if (random < 0.5) {
				response = "Nice to meet you, " + CommandParameters + ". My name is Aurora.";
			} else if (random > 0.5) {
				response = "Hello, " + CommandParameters + ". I am Aurora.";

			}
		}

		else if (CommandType.equals("LIGHT_OFF")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		else if (CommandType.equals("LIGHT_ON")) {
			response = "Due to the differences of how this command runs on different platforms, "
					+ "a response must be generated within the platform-specific Aurora program "
					+ "instead of the interpreter.";
		}

		// May be null when the command type was not recognised.
		return response;
	}
}
