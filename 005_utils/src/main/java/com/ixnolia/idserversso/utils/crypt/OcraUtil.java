package com.ixnolia.idserversso.utils.crypt;

import java.math.BigInteger;

import org.apache.commons.lang3.StringUtils;

public class OcraUtil {

    /**
     * The "10" prefix forces a nonzero leading byte, so BigInteger keeps leading zero bytes and
     * adds no sign byte. For example, "00ff" gives {10,00,ff}, then {00,ff}. Odd-length input gets
     * an implicit leading zero: "abc" gives {0a,bc}.
     */
    private static byte[] hexStr2Bytes(String hex) {
        // Adding one byte to get the right conversion
        // Values starting with "0" can be converted
        byte[] bArray = new BigInteger("10" + hex, 16).toByteArray();
        // Copy all the REAL bytes, not the "first"
        byte[] ret = new byte[bArray.length - 1];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = bArray[i + 1];
        }
        return ret;
    }

    /**
     * This method converts an array of bytes to a HEX string.
     *
     * @param buf Input array of bytes
     * @return Converted Hex string
     */

    private static String asHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        int i;
        for (i = 0; i < buf.length; i++) {
            // Keeps two digits per byte. For example, 0x0a gives "0a".
            if (((int) buf[i] & 0xff) < 0x10) {
                strbuf.append("0");
            }
            strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
        }
        return strbuf.toString();
    }

    /**
     * This method generates an OCRA.
     *
     * @param ocraSuite          the OCRA Suite
     * @param key                the shared secret
     * @param counter            the counter that changes on a per use basis
     * @param question           the challenge question
     * @param password           a password
     * @param sessionInformation the string containing the static session data
     * @param timeStamp          the time stamp in milliseconds used for calculation
     * @param tWindowOffset      offset in time steps subtracted from the current time step
     * @return A response
     */

    public static String generateOCRA(String ocraSuite, byte[] key, long counter, String question, String password, String sessionInformation, long timeStamp, int tWindowOffset) {

        int codeDigits = 0;
        String crypto = "";
        byte[] msg;

        // HEX StringBuffer
        String hexCounter = null;
        String hexTimeStep = null;
        String hexQuestion = null;

        int ocraSuiteLength = ocraSuite.getBytes().length;
        int counterLength = 0;
        int questionLength = 0;
        int passwordLength = 0;
        int sessionInformationLength = 0;
        int timeStampLength = 0;
        String CryptoFunction = null;
        String DataInput = null;

        // The suite has the form Algorithm:CryptoFunction:DataInput, for example
        // "OCRA-1:HOTP-SHA1-6:QN08". It is lowercased only for matching. The original-case bytes
        // go into the message. Fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] oSuiteArray = ocraSuite.toLowerCase().split(":");

        CryptoFunction = oSuiteArray[1];
        DataInput = oSuiteArray[2];

        if (CryptoFunction.indexOf("sha1") > 1) {
            crypto = "HmacSHA1";
        } else if (CryptoFunction.indexOf("sha256") > 1) {
            crypto = "HmacSHA256";
        } else if (CryptoFunction.indexOf("sha512") > 1) {
            crypto = "HmacSHA512";
        }

        // The digit count follows the last '-'. For example, "hotp-sha1-6" gives 6.
        codeDigits = Integer.decode(CryptoFunction.substring(CryptoFunction.lastIndexOf("-") + 1));

        // Put the "byte dataInput" string together based on the Suite Input
        if (DataInput.startsWith("c")) {
            // The counter is 8 bytes big-endian. For example, 1 gives "0000000000000001".
            hexCounter = numberToHexString(counter);
            hexCounter = leftPadding(hexCounter, 16);
            counterLength = 8;
        }

        int index = 0;
        // A question is present when DataInput starts with "q" or contains "-q". The character
        // after 'q' selects the format: 'a' means text bytes, 'h' means hex digits, anything else means a decimal
        // number. For example, "qn08" with "12345678" gives "bc614e", right-padded to 128 bytes.
        if (DataInput.startsWith("q") || (index = DataInput.indexOf("-q") + 1) >= 1) {
            hexQuestion = questionToHex(question, (DataInput.length() <= index + 1) ? 'n' : DataInput.charAt(index + 1));
            hexQuestion = rightPadding(hexQuestion, 256);
            questionLength = 128;
        }


        // The password is expected as a hex hash. It is padded on the right to the hash size.
        if (DataInput.indexOf("psha1") > 1) {
            password = rightPadding(password, 40);
            passwordLength = 20;
        } else if (DataInput.indexOf("psha256") > 1) {
            password = rightPadding(password, 64);
            passwordLength = 32;
        } else if (DataInput.indexOf("psha512") > 1) {
            password = rightPadding(password, 128);
            passwordLength = 64;
        }

        if (DataInput.indexOf("s064") > 1) {
            sessionInformationLength = 64;
            // Session text is hex-encoded and left-padded to the declared byte length.
            sessionInformation = leftPadding(asHex(sessionInformation.getBytes()), 128);
        } else if (DataInput.indexOf("s128") > 1) {
            sessionInformationLength = 128;
            sessionInformation = leftPadding(asHex(sessionInformation.getBytes()), 256);
        } else if (DataInput.indexOf("s256") > 1) {
            sessionInformationLength = 256;
            sessionInformation = leftPadding(asHex(sessionInformation.getBytes()), 512);
        } else if (DataInput.indexOf("s512") > 1) {
            sessionInformationLength = 512;
            sessionInformation = leftPadding(asHex(sessionInformation.getBytes()), 1024);
        }

        // The divider is in milliseconds. For example, "t30s" gives 30000, so timeStamp 90000 with
        // offset 1 gives step 2.
        int divider = extractTimeStepDivider(DataInput);
        if (divider > 0) {
            hexTimeStep = numberToHexString(timeStamp / divider - tWindowOffset);
            hexTimeStep = leftPadding(hexTimeStep, 16);
            timeStampLength = 8;
        }

        //  Build the Message
        msg = new byte[ocraSuiteLength + counterLength + questionLength + passwordLength + sessionInformationLength + timeStampLength + 1];
        // Put the bytes of "ocraSuite" parameters into the message
        byte[] bArray = ocraSuite.getBytes();
        // Copy the OCRASuite bytes
        System.arraycopy(bArray, 0, msg, 0, bArray.length);
        // One time zero byte
        msg[bArray.length] = 0;
        //Now we do the message block
        if (counterLength > 0) {

            bArray = hexStr2Bytes(hexCounter);
            System.arraycopy(bArray, 0, msg, ocraSuiteLength + 1, bArray.length);
        }

        //Challenge questions
        if (questionLength > 0) {
            bArray = hexStr2Bytes(hexQuestion);
            System.arraycopy(bArray, 0, msg, ocraSuiteLength + 1 + counterLength, bArray.length);
        }

        //A password of length of the password hash function
        if (passwordLength > 0) {
            bArray = hexStr2Bytes(password);
            System.arraycopy(bArray, 0, msg, ocraSuiteLength + 1 + counterLength + questionLength, bArray.length);
        }

        //A session information
        if (sessionInformationLength > 0) {
            bArray = hexStr2Bytes(sessionInformation);
            System.arraycopy(bArray, 0, msg, ocraSuiteLength + 1 + counterLength + questionLength + passwordLength, bArray.length);
        }

        //Time step
        if (timeStampLength > 0) {
            bArray = hexStr2Bytes(hexTimeStep);
            System.arraycopy(bArray, 0, msg, ocraSuiteLength + 1 + counterLength + questionLength + passwordLength + sessionInformationLength, bArray.length);

        }
        bArray = key;

        return TotpUtils.encrypt(bArray, crypto, codeDigits, msg);
    }

    /**
     * Converts question to Hex format
     *
     * @param question question to be converted
     * @param format   format of question
     * @return hexadecimal format of question
     */
    private static String questionToHex(String question, char format) {
        switch (format) {
            case 'h':
                return question;
            case 'a':
                return asHex(question.getBytes());
            case 'n':
            default:
                return numberToHexString(question);
        }
    }

    /**
     * Extracts time step divider from the given string.
     *
     * @param source source string
     * @return time step divider
     */
    private static int extractTimeStepDivider(String source) {
        int unit, counter;
        int index = 0, i = 0;
        try {
            // Returns 0, meaning no time step, when there is no 't' field. It also returns 0 for
            // an unknown unit or a missing unit character, since charAt throws and the exception
            // is caught.
            if (!source.startsWith("t") && (index = source.indexOf("-t") + 1) <= 2) {
                return 0;
            }
            for (i = index + 1; i < source.length() && Character.isDigit(source.charAt(i)); i++)
                ;
            counter = Integer.parseInt(source.substring(index + 1, i));
            unit = 0;
            switch (source.charAt(i)) {
                case 's':
                    unit = 1000;
                    break;
                case 'm':
                    unit = 1000 * 60;
                    break;
                case 'h':
                    unit = 1000 * 60 * 60;
                    break;
                default:
                    break;
            }
        } catch (Throwable th) {
            System.out.println();
            return 0;
        }
        return counter * unit;
    }

    /**
     * Converts number to hexadecimal representation.
     *
     * @param number number to be converted
     * @return converted number
     */
    private static String numberToHexString(long number) {
        return BigInteger.valueOf(number).toString(16);
    }

    /**
     * Converts number to hexadecimal representation.
     *
     * @param number number to be converted
     * @return converted number
     */
    private static String numberToHexString(String number) {
        return (new BigInteger(number)).toString(16);
    }

    /**
     * Pads input String on the left with zeros up to the given length.
     *
     * @param str    input string
     * @param length target length
     * @return updated string
     */
    private static String leftPadding(String str, int length) {
        // A longer string is returned unchanged. It then no longer fits its slot in the message,
        // so inputs must not exceed the padded width.
        if (str.length() < length) {
            return StringUtils.leftPad(str, length, '0');
        }
        return str;
    }

    /**
     * Pads input String on the right with zeros up to the given length.
     *
     * @param str    input string
     * @param length target length
     * @return updated string
     */
    private static String rightPadding(String str, int length) {
        if (str.length() < length) {
            return StringUtils.rightPad(str, length, '0');
        }
        return str;
    }
}
