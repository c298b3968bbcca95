/*
 * Provides Hangul helpers based on the Unicode syllable block from 0xAC00 to 0xD7A3, where each
 * syllable's code is built from initial, medial and final indices. searchMatch uses them for a
 * case-insensitive search. It tries an exact substring first, then a character-by-character scan
 * in which a bare initial consonant in the pattern matches any syllable that starts with it.
 */
package com.nhn.android.music.utils;

import java.util.Arrays;

public class HangulUtils {

    /**
     * The letters are kept in ascending code-point order, which the binary search in isConsonant
     * requires. Each letter's position is also its initial-consonant index.
     */
    private static final char consonants[] = {
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ',
            'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    };

    /**
     * 한글 초성을 추출
     *
     * @param ch The character.
     * @return 초성
     */
    public static char getInitialConsonant(char ch) {
        // Each initial consonant spans 588 = 21 × 28 codes. For example, '나' is 0xB098, which is
        // 1176 past 0xAC00, and 1176 / 588 = 2 picks 'ㄴ'.
        int indexOfInitialConsonant = (ch - 0xAC00) / 588;
        return consonants[indexOfInitialConsonant];
    }

    public static boolean isConsonant(char ch) {
        return Arrays.binarySearch(consonants, ch) >= 0;
    }

    /**
     * string에서 구별된 pattern을 찾아서 반환한다.
     *
     * @param string
     * @param pattern 1자 이상의 문자열
     * @return 검색된 결과가 없으면 null을 반환한다.
     */
    public static String searchMatch(String string, String pattern) {
        if (pattern == null)
            return null;
        if (string == null)
            return null;

        string = string.trim();
        pattern = pattern.trim();

        String trimmedString = string;
        // Matching runs on lowercased copies, so letter case is ignored. An empty pattern
        // therefore returns the lowercased text.
        string = string.toLowerCase();
        pattern = pattern.toLowerCase();
        int pLen = pattern.length();
        if (pLen == 0)
            return string; // pattern이 비어 있는 경우는 전체 string을 반환한다.

        // 패턴과 정확히 매치가 된 경우, 바로 반환
        int index = string.indexOf(pattern);

        if (index >= 0)
            return trimmedString.substring(index, index + pattern.length());


        int sLen = string.length();
        if (pLen > sLen) {
            return null;
        }

        StringBuffer result = new StringBuffer();
        int j = 0;
        // j counts the pattern characters matched so far, and result holds the matching text. Any
        // mismatch clears result and sets j to 0, and the loop ends once j reaches pLen.
        for (int i = 0; i < sLen; i++) {
            if (j >= pLen) {
                break;
            }

            // string가 한글인 경우

            if (isHangulSyllable(string.charAt(i))) {
                // pattern이 한글이 아닌 경우
                if (isHangulSyllable(pattern.charAt(j)) == false) {
                    // pattern이 자음이 아닌 경우
                    if (isConsonant(pattern.charAt(j)) == false) {
                        // A pattern character that is neither a syllable nor a listed consonant
                        // skips this text character without resetting j or result.
                        continue; // 문자 매치가 안되므로 다음 문자로 넘어간다.
                    }

                    // For pattern 'ㄴ' and text '가나다', '가' gives ㄱ and resets, then '나' gives ㄴ, so
                    // the method returns "나".
                    char ch = getInitialConsonant(string.charAt(i));
                    if (ch == pattern.charAt(j)) {
                        result.append(string.charAt(i));
                        j += 1;
                    } else {
                        if (result.length() >= 1) {
                            // reset
                            result.delete(0, result.length());
                        }
                        j = 0;
                    }

                    continue;

                } else {
                    // string과 pattern이 모두 한글인 경우

                    int uIndex = string.charAt(i) - 0xAC00;
                    int cho1 = uIndex / (21 * 28); // 초성
                    int jung1 = (uIndex - (cho1 * 21 * 28)) / 28; // 중성
                    int jong1 = (uIndex - (cho1 * 21 * 28) - (jung1 * 28)); // 종성
                    // (종=0)모양이 같은지 비교합니다.

                    uIndex = pattern.charAt(j) - 0xAC00;
                    int cho2 = uIndex / (21 * 28);
                    int jung2 = (uIndex - (cho2 * 21 * 28)) / 28;
                    int jong2 = (uIndex - (cho2 * 21 * 28) - (jung2 * 28));
                    if (cho1 != cho2) {
                        if (result.length() >= 1) {
                            // reset
                            result.delete(0, result.length());
                        }

                        j = 0;
                        continue;
                    } // reset

                    if (jung1 != jung2) {
                        if (result.length() >= 1) {
                            // reset
                            result.delete(0, result.length());
                        }

                        j = 0;
                        continue;
                    } // reset

                    // 종성이 같거나, 패턴의 마지막 글자에 종성이 없는 경우
                    if (j == pLen - 1 && jong2 == 0 || jong1 == jong2) {
                        result.append(string.charAt(i));
                        j += 1;
                        continue;
                    } else {
                        if (result.length() >= 1) {
                            // reset
                            result.delete(0, result.length());
                        }

                        j = 0;
                        continue;
                    }
                }
            } else {

                if (string.charAt(i) == pattern.charAt(j)) {
                    // 한글이 아닌 문자는 그대로 비교
                    result.append(string.charAt(i));
                    j += 1;
                    continue;
                } else {
                    if (result.length() >= 1) {
                        // reset
                        result.delete(0, result.length());
                    }

                    j = 0;
                    continue;
                }
            }
        }

        // A run cut off by the end of the text leaves j below pLen, and the method returns null.
        if (result.length() == 0 || j <= pLen - 1) {
            return null;
        } else {
            return result.toString();
        }
    }


    public static boolean isHangulSyllable(char ch) {
        return 0xAC00 <= ch && ch <= 0xD7A3;
    }

}
