/*
 * Splits a sentence into tokens, tags each token with a part of speech, and classifies the
 * sentence by type, subject and object. Whole sentences are tagged through PartOfSpeechAnalyzer,
 * and single words through Wordnik definitions fetched with the knicker client. Most classifiers
 * take the resulting words and partsOfSpeech as parallel arrays and scan them left to right.
 * Keyword tests look for "|word|" inside pipe-delimited strings from Constants. Methods that read
 * words[0] need at least one word, and several of them lowercase it in place in the caller's
 * array.
 */
package com.pelbelix.aurora.v3interpreter;

import static com.pelbelix.aurora.v3interpreter.Constants.*;

import com.pelbelix.aurora.net.PartOfSpeechAnalyzer;
import com.pelbelix.aurora.net.WolframAlphaResponse;
import com.pelbelix.aurora.utils.ExtraFeatures;
import com.pelbelix.aurora.utils.Log;

import java.util.List;

import net.jeremybrooks.knicker.AccountApi;
import net.jeremybrooks.knicker.KnickerException;
import net.jeremybrooks.knicker.WordApi;
import net.jeremybrooks.knicker.dto.Definition;
import net.jeremybrooks.knicker.dto.TokenStatus;

public class SentenceAnalyzer {
	public static String[] getWords(String sentence) {
		// Trimming stops a leading space from producing an empty first token; String.split already
		// drops trailing empty strings.
		sentence = sentence.trim();
		String[] words = new String[1000];
		int currentWord = 0;
		// Each colon becomes its own token because "#" is a separator, so "5:39" turns into
		// "5#:#39" and splits into "5", ":" and "39"; "Set an alarm for 5:39" yields seven tokens.
		// Adjacent separators, such as ", ", leave an empty string between them.
		for (String word : sentence.replace(":", "#:#").split(" |\\.|\\,|\\#")) {
			words[currentWord] = word;
			currentWord++;
		}
		// The buffer holds empty strings from adjacent separators and null in every slot past the
		// last token, and removeEmptyArrayIndicies receives the whole buffer.
		return ExtraFeatures.removeEmptyArrayIndicies(words);
	}

	/**
	 * @param word
	 * @return the part of speech of the word
	 */
	public static PartOfSpeech getPartOfSpeech(String word) {
		word = word.toLowerCase();
		PartOfSpeech pos = PartOfSpeech.POS_UNKNOWN;
		// The key is set as a system property on every call, before the status check and the
		// definitions lookup that follow.
		System.setProperty("WORDNIK_API_KEY", "YOUR_WORDNIK_API_KEY");
		TokenStatus tokenStatus = null;
		try {
			tokenStatus = AccountApi.apiTokenStatus();
		} catch (KnickerException e) {
			e.printStackTrace();
		}
		// A failed status lookup counts as an invalid key.
		if (tokenStatus != null && tokenStatus.isValid()) {
			Log.info("API key is valid.");
		} else {
			Log.error("API key is invalid!");
		}
		// The lookup runs whether or not the key was reported valid; the status only decides which
		// log line is written.
		List<Definition> def = null;
		try {
			def = WordApi.definitions(word);
		} catch (KnickerException e) {
			// Without definitions the part of speech stays unknown.
			e.printStackTrace();
			return pos;
		}
		Log.info("Found " + def.size() + " definitions.");
		int definitionNumber = 1;
		// Definitions are read in the order returned, and the first one whose label matches a
		// known part of speech decides the result and ends the loop. For example, labels "idiom"
		// then "verb" log "idiom" and return POS_VERB, while an empty list or only unmatched
		// labels return POS_UNKNOWN.
		for (Definition definition : def) {
			System.out.println((definitionNumber++) + ") "
					+ definition.getPartOfSpeech());
			// Matches are exact and case-sensitive, so "verb-transitive" and "auxiliary-verb"
			// never count as "verb".
			if (definition.getPartOfSpeech().equals("noun")) {
				pos = PartOfSpeech.POS_NOUN;
				break;
			}
			if (definition.getPartOfSpeech().equals("proper-noun")) {
				pos = PartOfSpeech.POS_PROPER_NOUN;
				break;
			}
			if (definition.getPartOfSpeech().equals("pronoun")) {
				pos = PartOfSpeech.POS_PRONOUN;
				break;
			}
			if (definition.getPartOfSpeech().equals("verb")) {
				pos = PartOfSpeech.POS_VERB;
				break;
			}
			if (definition.getPartOfSpeech().equals("adjective")) {
				pos = PartOfSpeech.POS_ADJECTIVE;
				break;
			}
			if (definition.getPartOfSpeech().equals("adverb")) {
				pos = PartOfSpeech.POS_ADVERB;
				break;
			}
			if (definition.getPartOfSpeech().equals("verb-transitive")) {
				pos = PartOfSpeech.POS_VERB_TRANSITIVE;
				break;
			}
			if (definition.getPartOfSpeech().equals("auxiliary-verb")) {
				pos = PartOfSpeech.POS_VERB_AUXILIARY;
				break;
			}
			if (definition.getPartOfSpeech().equals("preposition")) {
				pos = PartOfSpeech.POS_PREPOSITION;
				break;
			} else {
				// Reached only by unmatched labels, because each match above breaks out of the
				// loop.
				pos = PartOfSpeech.POS_UNKNOWN;
				Log.info("The part of speech given from WordNik is "
						+ definition.getPartOfSpeech());
			}
		}
		Log.info("The part of speech of " + word + " is " + pos);
		return pos;
	}

	/**
	 * @param words
	 * @return array of PartOfSpeech objects in the order of words
	 */
	public static PartOfSpeech[] getSentencePartsOfSpeech(String[] words) {
		// One slot per word, filled by index from the tags, so the tags are expected to line up
		// with the words; a slot with no tag stays null.
		PartOfSpeech[] partsOfSpeech = new PartOfSpeech[words.length];
		String sentence = null;
		// Rejoins the words with single spaces for the tagger; only words after the first are
		// logged as WORD, and an empty array leaves sentence null.
		for (String word : words) {
			if (sentence != null) {
				sentence += (" " + word);
				Log.info("WORD: " + word);
			} else {
				sentence = word;
			}
		}
		Log.info("SENTENCE: " + sentence);
		String[] analyzedOnline = PartOfSpeechAnalyzer
				.getPartsOfSpeech(sentence);
		// If the statement begins with a command keyword
		int afterVerbOverride = 0;
		// A first word found among the command keywords is forced to POS_VERB, and the loop then
		// starts at 1 so that word's own tag is ignored.
		if (COMMAND_KEYWORDS.contains("|" + words[0].toLowerCase() + "|")) {
			afterVerbOverride = 1;
			partsOfSpeech[0] = PartOfSpeech.POS_VERB;
		}
		for (int i = afterVerbOverride; i < analyzedOnline.length; i++) {
			String current = analyzedOnline[i];
			// The tags are Penn Treebank names. PRP$ maps to POS_ADJECTIVE and TO maps to
			// POS_PREPOSITION; VBD gets its own past-tense value while the other verb tags share
			// POS_VERB. Any tag not listed becomes POS_UNKNOWN.
			if (current.equals("CC"))
				partsOfSpeech[i] = PartOfSpeech.POS_COORDINATING_CONJUNCTION;
			else if (current.equals("CD"))
				partsOfSpeech[i] = PartOfSpeech.POS_NUMBER;
			else if (current.equals("DT"))
				partsOfSpeech[i] = PartOfSpeech.POS_DETERMINER;
			else if (current.equals("PDT"))
				partsOfSpeech[i] = PartOfSpeech.POS_PRE_DETERMINER;
			else if (current.equals("IN") || current.equals("TO"))
				partsOfSpeech[i] = PartOfSpeech.POS_PREPOSITION;
			else if (current.equals("JJ") || current.equals("JJR")
					|| current.equals("JJS") || current.equals("PRP$"))
				partsOfSpeech[i] = PartOfSpeech.POS_ADJECTIVE;
			else if (current.equals("MD"))
				partsOfSpeech[i] = PartOfSpeech.POS_VERB_AUXILIARY;
			else if (current.equals("NN") || current.equals("NNS"))
				partsOfSpeech[i] = PartOfSpeech.POS_NOUN;
			else if (current.equals("NNP") || current.equals("NNPS"))
				partsOfSpeech[i] = PartOfSpeech.POS_PROPER_NOUN;
			else if (current.equals("PRP"))
				partsOfSpeech[i] = PartOfSpeech.POS_PRONOUN;
			else if (current.equals("WP") || current.equals("WP$"))
				partsOfSpeech[i] = PartOfSpeech.POS_WH_PRONOUN;
			else if (current.equals("RB") || current.equals("RBR")
					|| current.equals("RBS"))
				partsOfSpeech[i] = PartOfSpeech.POS_ADVERB;
			else if (current.equals("VB") || current.equals("VBG")
					|| current.equals("VBP") || current.equals("VBZ")
					|| current.equals("VBN"))
				partsOfSpeech[i] = PartOfSpeech.POS_VERB;
			else if (current.equals("VBD"))
				partsOfSpeech[i] = PartOfSpeech.POS_VERB_PAST;
			else if (current.equals("$"))
				partsOfSpeech[i] = PartOfSpeech.SYM_DOLLAR;
			else if (current.equals("("))
				partsOfSpeech[i] = PartOfSpeech.SYM_PARENTHESIS_OPEN;
			else if (current.equals(")"))
				partsOfSpeech[i] = PartOfSpeech.SYM_PARENTHESIS_CLOSE;
			else if (current.equals(","))
				partsOfSpeech[i] = PartOfSpeech.SYM_COMMA;
			else if (current.equals("--"))
				partsOfSpeech[i] = PartOfSpeech.SYM_DASH;
			else if (current.equals("."))
				partsOfSpeech[i] = PartOfSpeech.SYM_PERIOD;
			else if (current.equals(":"))
				partsOfSpeech[i] = PartOfSpeech.SYM_COLON;
			else
				partsOfSpeech[i] = PartOfSpeech.POS_UNKNOWN;
		}
		for (int index = 0; index < partsOfSpeech.length; index++) {
			Log.info(partsOfSpeech[index] + " ");
		}
		return partsOfSpeech;
	}

	/**
	 * @param words
	 * @param partsOfSpeech
	 * @return the sentence type
	 */
	public static SentenceType getSentenceType(String[] words,
			PartOfSpeech[] partsOfSpeech) {
		SentenceType type = SentenceType.UNKNOWN;
		// This lowercases the caller's first word as well as the one the keyword checks below
		// read.
		words[0] = words[0].toLowerCase();
		// Lists are checked in order: open question, then yes/no question, then statement, so a
		// word in several lists takes the first. A leading verb gives IMPERATIVE only when no
		// keyword matched; anything else stays UNKNOWN.
		if (OPEN_QUESTION_KEYWORDS.contains("|" + words[0] + "|")) {
			type = SentenceType.QUESTION_OPEN;
		} else if (YES_NO_QUESTION_KEYWORDS.contains("|" + words[0] + "|")) {
			type = SentenceType.QUESTION_YESNO;
		} else if (STATEMENT_KEYWORDS.contains("|" + words[0] + "|")) {
			type = SentenceType.STATEMEMT;
		} else if (partsOfSpeech[0] == PartOfSpeech.POS_VERB) {
			type = SentenceType.IMPERATIVE;
		}
		Log.info("SentenceType: " + type);
		return type;
	}

	/**
	 * @param words
	 * @param originalSentenceType
	 * @param sentenceSubject
	 * @return overrides an originalSentenceType if needed
	 */
	public static SentenceType sentenceTypeDoubleCheck(String[] words,
			SentenceType originalSentenceType, SentenceSubject sentenceSubject) {
		SentenceType type = originalSentenceType;
		// A single-word command match counts only when the subject is AURORA, while the two-word
		// phrase check applies to any subject. The first match ends the scan.
		for (int i = 0; i < words.length; i++) {
			Log.info("WORD: " + words[i]);
			if (sentenceSubject == SentenceSubject.AURORA
					&& COMMAND_KEYWORDS.contains("|" + words[i] + "|")) {
				type = SentenceType.IMPERATIVE;
				Log.info("MATCH FOUND" + words[0] + "(" + words[i] + ")");
				break;
			}
			// At the last word, reading words[i + 1] throws and the catch skips the pair check, so
			// phrases are only ever formed from neighbouring words.
			try {
				if (COMMAND_KEYWORDS
						.contains("|" + words[i] + " " + words[i + 1] + "|")) {
					type = SentenceType.IMPERATIVE;
					Log.info("MATCH FOUND" + words[0] + "(" + words[1] + ")");
					break;
				}
			} catch (IndexOutOfBoundsException e) {
				continue;
			}// These kinds of exceptions are okay
		}
		return type;
	}

	/**
	 * @param words
	 * @param partsOfSpeech
	 * @return the sentence subject (ex. "Aurora" in "Aurora, how are you?")
	 */
	public static SentenceSubject getSentenceSubject(String[] words,
			PartOfSpeech[] partsOfSpeech) {
		words[0] = words[0].toLowerCase();
		SentenceSubject subject = SentenceSubject.OTHER;
		// The first noun-like word or verb decides the result and stops the scan. A verb found
		// first means an implied AURORA subject, so "tell me a joke" with "tell" tagged POS_VERB
		// gives AURORA, and "i want tea" gives USER. Comparisons are exact and only the first word
		// is lowercased, and with neither kind of word the result is OTHER.
		for (int i = 0; i < words.length; i++) {
			if (partsOfSpeech[i].equals(PartOfSpeech.POS_NOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PRONOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PROPER_NOUN)) {
				if (words[i].equals("you") || words[i].equals("aurora")) {
					subject = SentenceSubject.AURORA;
				} else if (words[i].equals("i") || words[i].equals("me")) {
					subject = SentenceSubject.USER;
				} else {
					subject = SentenceSubject.OTHER;
				}
				break;
			} else if (partsOfSpeech[i].equals(PartOfSpeech.POS_VERB)) {
				subject = SentenceSubject.AURORA;
				break;
			}
		}
		Log.info("SentenceSubject: " + subject);
		return subject;
	}

	/**
	 * @param words
	 * @param partsOfSpeech
	 * @return the other subject (ex. "John Smith" in "John Smith screamed")
	 */
	public static String getOtherSentenceSubject(String[] words,
			PartOfSpeech[] partsOfSpeech) {
		String subject = null;
		// This takes the first noun-like word and appends the next word only when it is tagged
		// POS_NOUN, so "coffee shop closed" tagged NN NN VBD gives "coffee shop". A following
		// proper noun or pronoun is not joined, and the result is null when no word is noun-like.
		for (int i = 0; i < words.length; i++) {
			if (partsOfSpeech[i].equals(PartOfSpeech.POS_NOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PRONOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PROPER_NOUN)) {
				if (i + 1 < partsOfSpeech.length && i + 1 < words.length
						&& partsOfSpeech[i + 1] == PartOfSpeech.POS_NOUN) {
					subject = words[i] + " " + words[i + 1];
				} else {
					subject = words[i];
				}
				break;
			}
		}
		Log.info("SentenceSubject: \"" + subject + "\"");
		return subject;
	}

	/**
	 * @param words
	 * @param partsOfSpeech
	 * @param sentenceSubject
	 * @return the number of nouns in the subject of a sentence
	 */
	public static int getSubjectNounCount(String[] words,
			PartOfSpeech[] partsOfSpeech, SentenceSubject sentenceSubject) {
		int subjectNounCount = 0;
		// AURORA and USER count as one noun. OTHER counts the words of the other subject, which is
		// one or two, or none when the sentence has no noun-like word. Any other value gives 0.
		if (sentenceSubject == SentenceSubject.AURORA
				|| sentenceSubject == SentenceSubject.USER) {
			subjectNounCount = 1;
		} else if (sentenceSubject == SentenceSubject.OTHER) {
			String otherSubject = getOtherSentenceSubject(words, partsOfSpeech);
			// For example, "coffee shop" splits into two words and gives 2.
			subjectNounCount = otherSubject == null ? 0 : otherSubject.trim().split(" ").length;
		}
		Log.info("SubjectNounCount: " + subjectNounCount);
		return subjectNounCount;
	}

	/**
	 * @param words
	 * @param partsOfSpeech
	 * @param sentenceSubject
	 * @return the sentence object
	 */
	public static SentenceObject getSentenceObject(String[] words,
			PartOfSpeech[] partsOfSpeech, SentenceSubject sentenceSubject) {
		// Lowercasing the caller's first word lets a leading "I" or "You" match the literals
		// below.
		words[0] = words[0].toLowerCase();
		SentenceObject object = SentenceObject.OTHER;
		int nounCount = 0;
		// For OTHER this runs getOtherSentenceSubject, so a two-word subject counts as two nouns
		// to pass over.
		int subjectNounCount = getSubjectNounCount(words, partsOfSpeech,
				sentenceSubject);
		for (int i = 0; i < words.length; i++) {
			if (partsOfSpeech[i].equals(PartOfSpeech.POS_NOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PRONOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PROPER_NOUN)) {
				nounCount++;
				Log.info("Nouns so far: " + nounCount);
				// Stops at the first noun-like word past the subject's own. For example, a count
				// of 2 picks the third noun-like word, and "i like you" gives AURORA.
				if (nounCount > subjectNounCount) {
					if (words[i].equals("you") || words[i].equals("aurora")) {
						object = SentenceObject.AURORA;
					} else if (words[i].equals("i") || words[i].equals("me")) {
						object = SentenceObject.USER;
					} else {
						object = SentenceObject.OTHER;
					}
					break;
				}
			} else if (nounCount == 0 && partsOfSpeech[i].equals(PartOfSpeech.POS_VERB)) {
				// A verb before any noun-like word means an implied subject, as in "call Mom", so
				// the first noun-like word is the object.
				subjectNounCount = 0;
			}
		}
		Log.info("SentenceObject: " + object);
		return object;
	}

	/**
	 * @param words
	 * @param partsOfSpeech
	 * @param sentenceSubject
	 * @return the object
	 */
	public static String getOtherSentenceObject(String[] words,
			PartOfSpeech[] partsOfSpeech, SentenceSubject sentenceSubject) {
		// Stays null when no noun-like word reaches the subject noun count.
		String object = null;
		int subjectNounCount = getSubjectNounCount(words, partsOfSpeech,
				sentenceSubject);
		int nounCount = 0;
		// nounCount grows for every word, not only noun-like ones, so the test below compares the
		// 1-based word position with the subject noun count. For a count of 2, a noun-like first
		// word is skipped and one at position 2 or later qualifies; a count of 0 or 1 lets the
		// first noun-like word through.
		for (int i = 0; i < words.length; i++) {
			nounCount++;
			if (partsOfSpeech[i].equals(PartOfSpeech.POS_NOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PRONOUN)
					|| partsOfSpeech[i].equals(PartOfSpeech.POS_PROPER_NOUN)) {
				if (nounCount >= subjectNounCount) {
					try {
						// Adjacent nouns or proper nouns are joined, but a pronoun never is. If
						// partsOfSpeech has no next slot, reading i + 1 throws and the catch keeps
						// the single word.
						if ((partsOfSpeech[i] == PartOfSpeech.POS_NOUN || partsOfSpeech[i] == PartOfSpeech.POS_PROPER_NOUN)
								&& (partsOfSpeech[i + 1] == PartOfSpeech.POS_NOUN || partsOfSpeech[i + 1] == PartOfSpeech.POS_PROPER_NOUN)) {
							object = words[i] + " " + words[i + 1];
						} else {
							object = words[i];
						}
						break;
					} catch (IndexOutOfBoundsException e) {
						object = words[i];
					}
				}
			}
		}
		Log.info("SentenceObject: \"" + object + "\"");
		return object;
	}

	public static void getDefinition(String word) throws Exception {
		// Unlike getPartOfSpeech, failures from the status check and the lookup propagate to the
		// caller; an invalid key is only logged.
		System.setProperty("WORDNIK_API_KEY", "YOUR_WORDNIK_API_KEY");
		TokenStatus tokenStatus = AccountApi.apiTokenStatus();
		if (tokenStatus.isValid()) {
			Log.info("API key is valid.");
		} else {
			Log.error("API key is invalid!");
		}
		List<Definition> def = WordApi.definitions(word);
		Log.info("Found " + def.size() + " definitions.");
		int definitionNumber = 1;
		// Each definition is printed, numbered from 1, with its part of speech and text; nothing
		// is returned.
		for (Definition definition : def) {
			System.out.println((definitionNumber++) + ") "
					+ definition.getPartOfSpeech() + ": "
					+ definition.getText());
		}
	}

	public static String getSynonyms(String word) {
		String synonyms = WolframAlphaResponse.getAnswer("Synonyms of " + word,
				INTERPRETER_USERNAME);
		// Colons in the answer become pipes and "|  " is prefixed, so an answer "a:b" becomes "|
		// a|b"; trim only affects the end, because the result starts with "|".
		return ("|  " + synonyms.replace(":", "|")).trim();
	}
}
