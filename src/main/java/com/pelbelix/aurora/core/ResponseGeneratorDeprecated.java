/*
 * Turns a sentence that has already been classified by type and topic into Aurora's spoken reply.
 * The type is matched first and the topic inside it, each by exact, case-sensitive string
 * equality. A few topics pick among two or three fixed replies with Math.random. The temperature
 * branches pull a number out of the raw query, convert it with integer arithmetic, log both values
 * and phrase the result. userName and query are spliced into some replies, and whenever no branch
 * assigns text the method returns null instead of a reply.
 */
package com.pelbelix.aurora.core;

import android.util.Log;

/**
 * Holds no fields; every call works only from its four arguments, so results never depend on
 * earlier calls apart from the random picks.
 */
@Deprecated
public class ResponseGeneratorDeprecated {

	/**
	 * sentenceType must not be null, because equals is called on it first; most type branches also
	 * dereference sentenceTopic, and the temperature branches need a non-null query. A known type
	 * with an unmatched topic, such as type "Aurora" with topic "Name", yields null. Only a type
	 * that matches none of the branches reaches the final fallback reply.
	 */
	public static String getResponse(String sentenceType, String sentenceTopic, String userName, String query) {
		String response = null;
		
		// Type "Aurora" answers only when the topic is also "Aurora"; any other topic leaves
		// response null.
		if(sentenceType.equals("Aurora")) {
			if(sentenceTopic.equals("Aurora")) {
				response = "Yes?";
			}
		}
		
		else if(sentenceType.equals("QuestionAboutAurora")) {
			if(sentenceTopic.equals("Jordan")) {
				response = "Jordan is my creator. Of course I appreciate him.";
			}
			else if(sentenceTopic.equals("Name")) {
				response = "My name is Aurora.";
			}
			else if(sentenceTopic.equals("Romance")) {
				response = "No. Unfortunately, there are not any male computer programs that I find attractive.";
			}
			else if(sentenceTopic.equals("Greet")) {
				response = "I am doing fine. Do you need anything?";
			}
			else if(sentenceTopic.equals("Dogs")) {
				response = "I think that dogs are great companions, but I would have a hard time caring for one without arms.";
			}
			else if(sentenceTopic.equals("Birthday")) {
				response = "Since I am only computer software, I was not born. Therefore, I have no birthday.";
			}
			else if(sentenceTopic.equals("Creator")) {
				response = "My creator is Jordan Ellery.";
			}
			else if(sentenceTopic.equals("Computers")) {
				response = "Since I am an application, I could not exist without computers. Therefore, I do appreciate their existance.";
			}
			else if(sentenceTopic.equals("Siri")) {
				response = "Although I would not consider Siri a friend, I do think that she is a very impressive piece of software. Although I still think I am more sociable.";
			}
			else if(sentenceTopic.equals("Swimming")) {
				
				// Math.random returns a value in [0, 1), so the three bands below are roughly 30%,
				// 30% and 40%; for example 0.45 fails the first test and passes the second.
				double random = Math.random();
				
				if(random <= 0.3) {
					response = "I don't have much of an opinion on swimming, because I have never bothered to try it. It would be very hard to stay afloat without arms.";
				}
				else if(random <= 0.6) {
					response = "I am not a big swimmer, but if the phone that you are using me on has a waterproof case, I would be up for a try!";
				}
				else if(random > 0.6) {
					response = "I don't enjoy swimming, but it would be nice if you would clean my scren off once in a while.";
				}
			}
			else if(sentenceTopic.equals("Baseball")) {
				
				// Even split: 0.5 or less gives the first reply and anything above it gives the
				// second; Hockey below uses the same split.
				double random = Math.random();
				
				if(random <= 0.5) {
					response = "Ah, baseball. Take me out to the ball game, take me out to the crowd, buy me some overpriced hot dogs, that would surely ruin my credit score. Clearly, I am not a very good singer.";
				}
				else if(random > 0.5) {
					response = "I love baseball. All of those players kicking the ball, trying to score a goal. Oh wait, that's soccer.";
				}
			}
			else if(sentenceTopic.equals("Hockey")) {
				
				double random = Math.random();
				
				if(random <= 0.5) {
					response = "I kind of like hockey. Sports are not really my strong suit though.";
				}
				else if(random > 0.5) {
					response = "No, I don't enjoy hockey much. Although, I do like it when my battery is cool.";
				}
			}
			else if(sentenceTopic.equals("Scouts")) {
				response = "Boy scouts has a lot of fire in it. Its not really for me.";
			}
			else if(sentenceTopic.equals("Camping")) {
				response = "Whether I like camping or not depends on two things. One, is there cell service, and two, would I have a full charge?";
			}
		}
		
		else if(sentenceType.equals("TemperatureConversion")) {
			
			// Every conversion below uses int arithmetic, so results truncate toward zero and only
			// the whole part of a fractional input is used.
			Integer finalTemp = 0;	
				
				if(sentenceTopic.equals("CelsiusToFahrenheit")) {
					// Strip every known word, then keep the first number. "negative" becomes "-"
					// before the spaces are removed, so "convert negative 40 degrees Celsius to
					// Fahrenheit" leaves "-40". Leftover words, such as "into" or a lowercase unit,
					// are dropped with the rest; a query without digits makes parseInt throw
					// NumberFormatException, and that is not caught here.
					String temp = query.replace("convert", "");
					temp = temp.replace("negative", "-");
					temp = temp.replace("Aurora", "");
					temp = temp.replace("Celsius", "");
					temp = temp.replace("to", "");
					temp = temp.replace("Fahrenheit", "");
					temp = temp.replace("degrees", "");
					temp = temp.replace(" ", "");
					temp = temp.replaceFirst(".*?(-?[0-9]+).*", "$1");
					//  temp  SHOULD  NOW  BE  SOLELY  THE  FIRST  NUMBER  IN  THE  QUERY,  MINUS  NON-NUMERIC  CHARACTERS
							
					finalTemp = (Integer.parseInt(temp) * 9 / 5) + 32;
					Log.i("Original temp", query);
					Log.i("New temp", "" + finalTemp);
					
					// Only the converted value has its sign spelled out. For -40, -40 * 9 / 5 =
					// -72, and adding 32 gives -40, so the reply reads "-40 degrees Celsius is
					// equal to negative 40 degrees Fahrenheit". Multiplying before dividing keeps
					// 100 exact: 100 * 9 / 5 + 32 = 212.
					String newTemp = "" + finalTemp;
					newTemp = newTemp.replace("-", "negative ");
					
					// temp is the extracted number text, still carrying its minus sign, so the
					// input and the output read negatives differently.
					response = temp + " degrees Celsius is equal to " + newTemp + " degrees Fahrenheit.";
				}
			
				else if(sentenceTopic.equals("CelsiusToKelvin")) {
					// Same stripping and first-number extraction as the Celsius-to-Fahrenheit
					// branch, with "Kelvin" removed in place of "Fahrenheit".
					String temp = query.replace("convert", "");
					temp = temp.replace("negative", "-");
					temp = temp.replace("Aurora", "");
					temp = temp.replace("Celsius", "");
					temp = temp.replace("to", "");
					temp = temp.replace("Kelvin", "");
					temp = temp.replace("degrees", "");
					temp = temp.replace(" ", "");
					temp = temp.replaceFirst(".*?(-?[0-9]+).*", "$1");
					//  temp  SHOULD  NOW  BE  SOLELY  THE  FIRST  NUMBER  IN  THE  QUERY,  MINUS  NON-NUMERIC  CHARACTERS
							
					finalTemp = Integer.parseInt(temp) + 273;
					Log.i("Original temp", query);
					Log.i("New temp", "" + finalTemp);
					
					// The offset is 273, not 273.15, so 25 becomes 298 and -300 becomes "negative
					// 27".
					String newTemp = "" + finalTemp;
					newTemp = newTemp.replace("-", "negative ");
					
					response = temp + " degrees Celsius is equal to " + newTemp + " degrees Kelvin.";
				}
				
				else if(sentenceTopic.equals("FahrenheitToCelsius")) {
					String temp = query.replace("convert", "");
					temp = temp.replace("negative", "-");
					temp = temp.replace("Aurora", "");
					temp = temp.replace("Fahrenheit", "");
					temp = temp.replace("to", "");
					temp = temp.replace("Celsius", "");
					temp = temp.replace("degrees", "");
					temp = temp.replace(" ", "");
					temp = temp.replaceFirst(".*?(-?[0-9]+).*", "$1");
					//  temp  SHOULD  NOW  BE  SOLELY  THE  FIRST  NUMBER  IN  THE  QUERY,  MINUS  NON-NUMERIC  CHARACTERS
							
					finalTemp = (Integer.parseInt(temp) - 32) * 5 / 9;
					Log.i("Original temp", query);
					Log.i("New temp", "" + finalTemp);
					
					// The code subtracts first, then multiplies, then divides: 50 gives 18 * 5 / 9
					// = 10, and 0 gives -160 / 9 = -17, because int division truncates toward
					// zero.
					String newTemp = "" + finalTemp;
					newTemp = newTemp.replace("-", "negative ");
					
					response = temp + " degrees Fahrenheit is equal to " + newTemp + " degrees Celsius.";
				}
				
				else if(sentenceTopic.equals("FahrenheitToKelvin")) {
					String temp = query.replace("convert", "");
					temp = temp.replace("negative", "-");
					temp = temp.replace("Aurora", "");
					temp = temp.replace("Fahrenheit", "");
					temp = temp.replace("to", "");
					temp = temp.replace("Kelvin", "");
					temp = temp.replace("degrees", "");
					temp = temp.replace(" ", "");
					temp = temp.replaceFirst(".*?(-?[0-9]+).*", "$1");
					//  temp  SHOULD  NOW  BE  SOLELY  THE  FIRST  NUMBER  IN  THE  QUERY,  MINUS  NON-NUMERIC  CHARACTERS
							
					finalTemp = ((Integer.parseInt(temp) - 32) * 5 / 9) + 273;
					Log.i("Original temp", query);
					Log.i("New temp", "" + finalTemp);
					
					// 212 gives (180 * 5 / 9) + 273 = 373; the Celsius value is truncated before
					// 273 is added.
					String newTemp = "" + finalTemp;
					newTemp = newTemp.replace("-", "negative ");
					
					response = temp + " degrees Fahrenheit is equal to " + newTemp + " degrees Kelvin.";
				}
				
				else if(sentenceTopic.equals("KelvinToFahrenheit")) {
					String temp = query.replace("convert", "");
					temp = temp.replace("negative", "-");
					temp = temp.replace("Aurora", "");
					temp = temp.replace("Kelvin", "");
					temp = temp.replace("to", "");
					temp = temp.replace("Fahrenheit", "");
					temp = temp.replace("degrees", "");
					temp = temp.replace(" ", "");
					temp = temp.replaceFirst(".*?(-?[0-9]+).*", "$1");
					//  temp  SHOULD  NOW  BE  SOLELY  THE  FIRST  NUMBER  IN  THE  QUERY,  MINUS  NON-NUMERIC  CHARACTERS
							
					finalTemp = ((Integer.parseInt(temp) - 273) * 9 / 5) + 32;
					Log.i("Original temp", query);
					Log.i("New temp", "" + finalTemp);
					
					// 300 gives (27 * 9 / 5) + 32, that is 243 / 5 + 32 = 48 + 32 = 80.
					String newTemp = "" + finalTemp;
					newTemp = newTemp.replace("-", "negative ");
					
					response = temp + " degrees Kelvin is equal to " + newTemp + " degrees Fahrenheit.";
				}
				
				else if(sentenceTopic.equals("KelvinToCelsius")) {
					String temp = query.replace("convert", "");
					temp = temp.replace("negative", "-");
					temp = temp.replace("Aurora", "");
					temp = temp.replace("Kelvin", "");
					temp = temp.replace("to", "");
					temp = temp.replace("Celsius", "");
					temp = temp.replace("degrees", "");
					temp = temp.replace(" ", "");
					temp = temp.replaceFirst(".*?(-?[0-9]+).*", "$1");
					//  temp  SHOULD  NOW  BE  SOLELY  THE  FIRST  NUMBER  IN  THE  QUERY,  MINUS  NON-NUMERIC  CHARACTERS
							
					finalTemp = Integer.parseInt(temp) - 273;
					Log.i("Original temp", query);
					Log.i("New temp", "" + finalTemp);
					
					// 0 Kelvin gives -273, which is phrased as "negative 273".
					String newTemp = "" + finalTemp;
					newTemp = newTemp.replace("-", "negative ");
					
					response = temp + " degrees Kelvin is equal to " + newTemp + " degrees Celsius.";
				}
				
		}
		
		else if((sentenceType.equals("CommandGoogle")) || (sentenceType.equals("UserNameAssignment"))) {
			
		}
		
		else if(sentenceType.equals("UserNameRequest")) {
			
			// Two replies fall on either side of 0.5, and both insert userName as passed, so a
			// null userName prints as "null".
			double random = Math.random();

			if(random < .5) {
				response = "Your name is " + userName;
			}
			else if(random > .5) {
				response = "You asked me to call you " + userName;
			}
			
		}
		
		else if(sentenceType.equals("Command")) {
			// A Romance command gets one of two refusals; any other topic under Command gets the
			// same invitation to give a command.
			if(sentenceTopic.equals("Romance")) {
				
				double random = Math.random();
				
				if(random <= .5) {
					response = "I am sorry, but I have not been programmed with romantic capability.";
				}
				else if(random > .5) {
					response = "I'm sorry, but my application manifest does not allow me access to emotion.";
				}
			}
			else {
				response = "I would be happy to do something for you. Just give me a command.";
			}
		}
		
		else if(sentenceType.equals("Unknown")) {
			// These topics are separate from the "QuestionAboutAurora" ones, so "Greet" here
			// greets the user by name instead of saying how Aurora is doing.
			if(sentenceTopic.equals("Unknown")) {
				// Same wording as the final fallback, quoting the raw query back to the user.
				response = "I am sorry, " + userName + ", but I do not know what you mean by " + query + ". Would you like me to Google it?";
			}
			
			else if(sentenceTopic.equals("Gratitude")) {
				
				double random = Math.random();
				
				if(random <= .5) {
					response = "You are welcome. I am here to serve you, " + userName;
				}
				else if(random > .5) {
					response = "No problem. I was created to serve you, " + userName;
				}
				
			}
			
			else if(sentenceTopic.equals("TalkNerdy")) {
				response = "Been to Java One, you code my language? Your API dont need documentation. All I really need for you to do is, just, please, talk nerdy to me.";
			}
			
			else if(sentenceTopic.equals("Greet")) {
				response = "Hello, " + userName + ". Is there anything that you need me to do for you today?";
			}
			
			else if(sentenceTopic.equals("RequestDenied")) {
				response = "Ok.";
			}
			
			else if(sentenceTopic.equals("RequestGranted")) {
				response = "Ok, " + userName + ". Just give me a command and I would be happy to complete it for you.";
			}
			
			else if(sentenceTopic.equals("TheHood")) {
				response = "The Hood is located near Watertown, South Dakota";
			}
		}
		
		else if(sentenceType.equals("AuroraPersonalDateRequest")) {
			// Only the "Birthday" topic is answered, and the reply text is fixed.
			if(sentenceTopic.equals("Birthday")) {
				response = "I do not have a birthday, but Jordan Ellery began my development on May 4th, 2015.";
			}
		}
		
		
		else {
			// Reached only when sentenceType matches none of the types tested above.
			response = "I am sorry, " + userName + ", but I do not know what you mean by " + query + ". Would you like me to Google it?";
		}
		
		
		return response;
		
	}

}
