package com.googlecode.syrator.match;

import java.util.regex.Pattern;

/**
 * Matches whole names against a glob: '*' stands for any run of characters, dots included, '?' for
 * one character, and every other character only for itself.
 */
public class GlobPatternMatcher {

	private final Pattern pattern;

	public GlobPatternMatcher(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				// Each character is quoted on its own so that regex metacharacters such as '.' or
				// '$' match only themselves.
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		this.pattern = Pattern.compile(regex.toString());
	}

	public boolean matches(String name) {
		// matches() needs the whole name to fit, so "*Service" does not accept "EchoServiceBean".
		return pattern.matcher(name).matches();
	}

}
