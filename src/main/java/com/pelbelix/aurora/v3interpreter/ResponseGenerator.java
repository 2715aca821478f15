/*
 * Turns one user utterance into a reply string. getResponse has SentenceAnalyzer split and tag the
 * words and classify the sentence; only for an imperative sentence does it ask CommandAnalyzer for
 * the command and its parameter array, then build a reply for that command. When a needed
 * parameter is missing, the reply is CONTINUATION_REQUIRED, a "|" and the index of the slot to ask
 * for. The caller later passes the user's answer, that index and the same array to
 * getContinuedResponse, which fills the slot and either finishes the reply or names the next
 * missing index.
 */
package com.pelbelix.aurora.v3interpreter;

import com.pelbelix.aurora.net.WolframAlphaResponse;
import com.pelbelix.aurora.utils.Log;

/**
 * This class manages Aurora's command processing functions.
 * 
 */
public class ResponseGenerator
{
	/**
	 * Static; every path that does not set a reply in the branches below returns
	 * COMMAND_NOT_UNDERSTOOD.
	 */
	public static String getResponse(String input, String userName)
	{
		String response = Constants.COMMAND_NOT_UNDERSTOOD; // The default response which will be overwritten during the execution of the command
		
		String words[] = SentenceAnalyzer.getWords(input);
		Constants.PartOfSpeech sentencePOS[] = SentenceAnalyzer.getSentencePartsOfSpeech(words);
		
		// The type found here is only a first guess; it is refined further down, once subject and
		// object are known.
		Constants.SentenceType sentenceType = SentenceAnalyzer.getSentenceType(words, sentencePOS); // Start with initial guess on type
		Constants.SentenceSubject sentenceSubject = SentenceAnalyzer.getSentenceSubject(words, sentencePOS); // No guess needed for subject
		// The object is computed from the subject, so the subject must be found first.
		Constants.SentenceObject sentenceObject = SentenceAnalyzer.getSentenceObject(words, sentencePOS, sentenceSubject); // Same deal
		String sentenceObjectDynamic = null;
		// The refinement takes the subject, which is why this runs after getSentenceSubject and
		// not next to the first guess.
		sentenceType = SentenceAnalyzer.sentenceTypeDoubleCheck(words, sentenceType, sentenceSubject); // Refines the initial guess on type
		
		if(sentenceSubject == Constants.SentenceSubject.OTHER)
			SentenceAnalyzer.getOtherSentenceSubject(words, sentencePOS);
		
		// sentenceObjectDynamic stays null unless the object is OTHER, so CommandAnalyzer receives
		// null in every other case.
		if(sentenceObject == Constants.SentenceObject.OTHER)
			sentenceObjectDynamic = SentenceAnalyzer.getOtherSentenceObject(words, sentencePOS, sentenceSubject);
		
		if(sentenceType == Constants.SentenceType.IMPERATIVE)
		{
			// The analyzer gets the raw input as well as the split words, so parameters can be
			// taken from the original text.
			CommandAnalyzer command = new CommandAnalyzer(input, words, sentencePOS, sentenceObject, sentenceObjectDynamic);
			// The slots in commandParameters mean different things for each command; the trailing
			// comment on each branch below lists them in index order.
			String[] commandParameters = command.getCommandParameters(command.getCommand());
			Constants.Command CommandType = command.getCommand();
			
			Log.info("CommandType: "+command.getCommand());
			
			for(int i = 0; i < commandParameters.length; i++)
				Log.info("CommandParameters["+i+"]: "+commandParameters[i]);
			
			if(CommandType == Constants.Command.CHANGE_USERNAME) // translate, verb -- noun
				response = "From now on, I will refer to you as "+commandParameters[0];
			else if(CommandType == Constants.Command.CALL_CONTACT) // dial,call (me),verb -- contactName,phoneType
			{	
				// A slot is missing only if it holds the very COMMAND_PARAMETER_NOT_SPECIFIED
				// instance, because == compares references. The contact name is asked for before
				// the phone type: "call mom" with no type yields "CONTINUATION_REQUIRED|1".
				if(commandParameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|0";
				else
				{
					if(commandParameters[1] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
						response = Constants.CONTINUATION_REQUIRED+"|1";
					else // We have everything we need to send
					{
						if(commandParameters[0] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
							response = "I am now calling "+commandParameters[0]+" at "+commandParameters[1];
					}
				}
			}
			else if(CommandType == Constants.Command.TEXT_CONTACT) // send,verb -- contactName,contactMessage
			{	
				// Same order as calling: index 0 is the contact, index 1 the message body.
				if(commandParameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|0";
				else
				{
					if(commandParameters[1] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
						response = Constants.CONTINUATION_REQUIRED+"|1";
					else // We have everything we need to send
					{
						if(commandParameters[0] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
							response = "Your message to "+commandParameters[0]+" says "+commandParameters[1]+". Would you like to send it?";
					}
				}
			}
			else if(CommandType == Constants.Command.EMAIL_CONTACT) // email,verb -- contactName,contactMessage,contactEmail
			{	
				// Even when name and message are both present, the reply still asks for index 2,
				// so an email never finishes in this method and always goes through
				// getContinuedResponse.
				if(commandParameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|0";
				else if(commandParameters[1] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|1";
				else if(commandParameters[0] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|2";
			}
			else if(CommandType == Constants.Command.SEND_TWEET) // tweet,verb -- tweetMessage
			{	
				// A tweet needs only its text in index 0.
				if(commandParameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|0";
				else
					response = "Here is your tweet.";
			}
			else if(CommandType == Constants.Command.CHANGE_SOUND_PROFILE) // Aurora, turn the ringer off. || Aurora, turn off the ringer. -- soundProfile
			{
				// Here the analyzer marks an unrecognised profile with the literal "Unknown", not
				// with the not-specified constant.
				if(commandParameters[0].equals("Unknown"))
					response = "I'm sorry,"+userName+", but I do not know what sound profile that is.";
				else
					response = userName+", I have set your ringer to "+commandParameters[0]+" mode.";
			}
			else if(CommandType == Constants.Command.LAUNCH_APPLICATION) // launch,verb -- applicationName
				response  = "I am now launching "+commandParameters[0];
			else if(CommandType == Constants.Command.READ_LAST_SMS) // input: read, verb
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.CHECK_BATTERY) // input: check, verb
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.CONVERT) // Convert, verb -- WolframCacaulation
				response = WolframAlphaResponse.getAnswer(commandParameters[0], userName);
			else if(CommandType == Constants.Command.SEARCH_GOOGLE) // Google, verb -- goolgleSearchPhrase
				response = userName+", I am now searching Google for "+commandParameters[0];
			else if(CommandType == Constants.Command.SEARCH_YOUTUBE) // YouTube, verb -- youTubeSearchPhrase || Search,verb youTube,dirobj/indobj -- 	youTubeSearchPhrase || youtube.com/watch?v=[SearchPhrase] - or- www.youtube.com/watch?v=[SearchPhrase] - or- youtube.[anything]
				response = userName+", I am now searching YouTube for "+commandParameters[0];
			else if(CommandType == Constants.Command.SET_ALARM) // alarm,alert,verb -- hour,minutes,amOrPm
			{
				// Slots are hour, minutes, am/pm and label, and these checks use equals, unlike
				// the other branches. Branch order matters. With hour "7", minutes missing and
				// am/pm "am", the third branch gives "CONTINUATION_REQUIRED|1". With all three set
				// and no label, the first branch answers at once. A label is used only by the last
				// branch.
				if(!commandParameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && !commandParameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) &&
						!commandParameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && commandParameters[3].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) )
					response = userName+", I have set an alarm for "+commandParameters[0]+":"+commandParameters[1]+" "+commandParameters[2];
				else if(!commandParameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && !commandParameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) &&
						commandParameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED))
					response = Constants.CONTINUATION_REQUIRED+"|2";
				else if(!commandParameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && commandParameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) &&
						!commandParameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED))
					response = Constants.CONTINUATION_REQUIRED+"|1";
				else if(!commandParameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && commandParameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) &&
						commandParameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) )
					response = Constants.CONTINUATION_REQUIRED+"|1";
				else if(commandParameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)) // No hour, whatever else is given
					response = Constants.CONTINUATION_REQUIRED+"|0";
				else if(!commandParameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && !commandParameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) &&
						!commandParameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) && !commandParameters[3].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED) )
					response = userName+", I have set an alarm for "+commandParameters[0]+":"+commandParameters[1]+" "+commandParameters[2]+" with the label "+commandParameters[3];
			}
			else if(CommandType == Constants.Command.SET_TIMER) // timer,verb -- hours,minutes,seconds
			{
				if(commandParameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[1] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[2] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.CONTINUATION_REQUIRED+"|0";
				else
					response = userName+", I have set a timer for ";
				
				if(commandParameters[0] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED) // Hours
					response+=commandParameters[0]+" hours ";
					
				if(commandParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED) // Minutes
					response+=commandParameters[1]+" minutes ";
					
				if(commandParameters[2] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED) // Seconds
					response+=commandParameters[2]+" seconds ";
			}
			else if(CommandType == Constants.Command.SET_REMINDER) // remind,verb me,dirobj ~~~ write,verb remindTopic,dirobj --  remindTopic ~~~ write,verb remindTime,indobj --  remindTime ~~~ Possibly use write.next() || { write.next() INSTANCEOF CD && write.next().word in date format } to find remint time
				response = "I have created your reminder. Here it is.";
			else if(CommandType == Constants.Command.GET_CLIENT_LOCATION) // check,verb where,advmod I,nsubj am,aux locationDirobj
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.GO_TO_LOCATION) // show,verb locationDirobj
				response = "Here is "+commandParameters[0];
			else if(CommandType == Constants.Command.CHECK_WEATHER) // What,wp is, vbz the,det weather,dirobj
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.SPELL_WORD) // spell,vb wordDirprd
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.FIND_RESTAURANT_BY_NAME) // show,vb me,dirobj ~~~ open,vb|find,vb to,aux restaurantDirobj
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.FIND_RESTAURANT_BY_LOCATION) // show,vb me,dirobj ~~~ open,vb|find,vb to,aux restaurantDirobj in,(preposition) localityValue,nmod|dirobj
			{
				// Only parameter 1 decides between a client reply and continuation; when it is
				// missing the request names index 1, the locality.
				if(commandParameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.MUST_BE_OVERRIDDEN;
				else if(commandParameters[0] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED && commandParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
					response = Constants.MUST_BE_OVERRIDDEN;
				else
					response = Constants.CONTINUATION_REQUIRED+"|1";
			}
			else if(CommandType == Constants.Command.RECOMMEND_RESTAURANT) // recommend,vb me,dirobj ~~~ pick,vb me,dirobj
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.SHAZAM) // shazam,vb that,dirobj
				response = Constants.MUST_BE_OVERRIDDEN;
			else if(CommandType == Constants.Command.SAY_HELLO_TO) // hello to name
				response = "Hello, "+commandParameters[0].replaceAll("\\bmy\\b", userName+"'s")+". Nice to meet you.";
			else if(CommandType == Constants.Command.LIGHT_ON) // turn on light
				response = userName+", I have turned on your light.";
			else if(CommandType == Constants.Command.LIGHT_OFF) // turn off light
				response = userName+", I have turned off your light.";
		}
		// Commands with no branch above, such as UNKNOWN, keep the default reply.
		return response;
	}
	
	/**
	 * Instance method, unlike getResponse. givenParam is the index taken from a
	 * "CONTINUATION_REQUIRED|n" reply. It must be within currentParameters, or the write below
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getContinuedResponse(String input, int givenParam, Constants.Command CommandType, String[] currentParameters, String userName)
	{
		String response = Constants.COMMAND_NOT_UNDERSTOOD;
		// Writes into the caller's array, so the same array carries the filled slots into the next
		// round.
		currentParameters[givenParam] = input;
		int paramNeeded = -1;
		
		// Check for other needed stuff
		for(int i = 0; i < currentParameters.length; i++)
		{
			// Stops at the lowest slot that still holds the not-specified instance. A timer
			// started with all three units missing first asks for hours. After hours "2" it asks
			// for index 1, then index 2, because every slot must be filled before this method
			// finishes.
			if(currentParameters[i] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
			{
				paramNeeded = i;
				break;
			}
		}
		
		// Only call, text, email, alarm and timer have a finishing reply here; any other command
		// that reaches this point gets COMMAND_NOT_UNDERSTOOD.
		if(paramNeeded == -1) // If nothing needed, parse
		{
			if(CommandType == Constants.Command.CALL_CONTACT) // call,verb
				response = "I am now calling the "+currentParameters[1]+" number for "+currentParameters[0]; // TODO: Options if >1
			else if(CommandType == Constants.Command.TEXT_CONTACT) // text,verb
				response = "Your message to "+currentParameters[0]+" says "+currentParameters[1]+". Would you like to send it?"; // TODO: Cover >1 possibility
			else if(CommandType == Constants.Command.EMAIL_CONTACT) // email,verb
				response = "Please select an application to send your message with."; // TODO: Send message
			else if(CommandType == Constants.Command.SET_ALARM) // alarm,verb
				response = userName+", I have set an alarm for "+currentParameters[0]+":"+currentParameters[1]+" "+currentParameters[2]+" with the label "+currentParameters[3];
			else if(CommandType == Constants.Command.SET_TIMER) // timer,verb
			{
				// In this branch no slot holds the not-specified instance, so all three units are
				// appended. For example, "1", "30" and "0" give "1 hours 30 minutes 0 seconds ".
				response = userName+", I have set a timer for ";
				
				if(currentParameters[0] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED) // Hours
					response+=currentParameters[0]+" hours ";
					
				if(currentParameters[1] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED) // Minutes
					response+=currentParameters[1]+" minutes ";
					
				if(currentParameters[2] != Constants.COMMAND_PARAMETER_NOT_SPECIFIED) // Seconds
					response+=currentParameters[2]+" seconds ";
			}
		}
		else
			response = Constants.CONTINUATION_REQUIRED+"|"+paramNeeded; // Only call continuation if something else is still needed and provide details on what is needed
		
		// The result is either a finished reply, the default text, or a continuation that names
		// the next missing index.
		return response;
	}
}
