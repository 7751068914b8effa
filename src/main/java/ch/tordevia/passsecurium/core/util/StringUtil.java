/*
 * Turns enum values and server validation messages into localized text, and holds fixed lookup
 * lists. access maps an AccessType to a string resource, and both securityLevelAndAccess overloads
 * prefix it, or a descendant count, with the LevelSecurity's localized name. getReplaceString
 * looks for English phrases and marker keys in a server message and swaps them for string
 * resources read through PSApplication.getContext(). The attribute name decides which set of swaps
 * is applied. countryList and countryIndexes line up by position, one three-letter code per name.
 */
package ch.tordevia.passsecurium.core.util;

import android.content.Context;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.entries.common.AccessType;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.ui.application.PSApplication;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static members, so every helper is called on the class and keeps no state between calls.
 */
public class StringUtil {
    /**
     * getReplaceTitleString looks for this exact English text and swaps it for the localized
     * form-validation title.
     */
    public static final String FORM_VALIDATION_ERROR = "Form validation error";


    /**
     * Marker keys that getReplaceString looks for inside a server message; each one found is
     * replaced by a localized sentence followed by a newline.
     */
    public static final String FORBIDDEN_CHARACTER = "forbidden_character";
    public static final String PASSWORD_DIGITS_REQUIRED = "password_digits_required";
    public static final String PASSWORD_LOWERCASE_REQUIRED = "password_lowercase_required";
    public static final String PASSWORD_UPPERCASE_REQUIRED = "password_uppercase_required";
    public static final String PASSWORD_SPECIALCHARS_REQUIRED = "password_specialchars_required";
    /**
     * Only the password branch matches these two fragments, and only after a full 8, 10 or 12
     * length message has been found, to split the message around the number.
     */
    public static final String PASSWORD_MUST_BE_AT_LEAST = "The password must be at least";
    public static final String CHARACTERS_LONG = "characters long";
    /**
     * Exact length messages that trigger the rebuild; a message with any other number inside the
     * braces skips it.
     */
    public static final String PASSWORD_MUST_BE_AT_LEAST_8 = "The password must be at least {{ 8 }} characters long";
    public static final String PASSWORD_MUST_BE_AT_LEAST_10 = "The password must be at least {{ 10 }} characters long";
    public static final String PASSWORD_MUST_BE_AT_LEAST_12 = "The password must be at least {{ 12 }} characters long";
    /**
     * Replaced in the otp branch without a trailing newline, unlike the field markers.
     */
    public static final String OTP_SECRET_IS_INVALID = "The OTP secret is invalid";

    /**
     * Built with Arrays.asList, so like the lists below it has a fixed size: set works, but add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<String> id_card_types_keys = Arrays.asList("driver_license",
            "passport", "other");

    /**
     * Names in the same order as countryIndexes, for example index 0 "Abkhazia" with "ABH" and
     * "Switzerland" with "CHE", so an index found in one list picks the matching entry in the
     * other.
     */
    public final static List<String> countryList = Arrays.asList("Abkhazia", "Australia", "Austria", "Azerbaijan", "Albania",
            "Algeria", "American Samoa", "Anguilla", "Angola", "Andorra", "Antarctica",
            "Antigua and Barbuda", "Argentina", "Armenia", "Aruba", "Afghanistan", "Bahamas",
            "Bangladesh", "Barbados", "Bahrain", "Belarus", "Belize", "Belgium", "Benin",
            "Bermuda", "Bulgaria", "Bolivia, plurinational state of", "Bonaire, Sint Eustatius and Saba",
            "Bosnia and Herzegovina", "Botswana", "Brazil", "British Indian Ocean Territory",
            "Brunei Darussalam", "Burkina Faso", "Burundi", "Bhutan", "Vanuatu",
            "Hungary", "Venezuela", "Virgin Islands, British",
            "Virgin Islands, U.S", "Vietnam", "Gabon", "Haiti", "Guyana",
            "Gambia", "Ghana", "Guadeloupe", "Guatemala", "Guinea", "Guinea-Bissau",
            "Germany", "Guernsey", "Gibraltar", "Honduras", "Hong Kong", "Grenada",
            "Greenland", "Greece", "Georgia", "Guam",
            "Denmark", "Jersey", "Djibouti", "Dominica", "Dominican Republic", "Egypt", "Zambia",
            "Western Sahara", "Zimbabwe", "Israel", "India",
            "Indonesia", "Jordan", "Iraq", "Iran, Islamic Republic of", "Ireland", "Iceland",
            "Spain", "Italy", "Yemen",
            "Cape Verde", "Kazakhstan", "Cambodia", "Cameroon", "Canada", "Qatar", "Kenya",
            "Cyprus", "Kyrgyzstan", "Kiribati", "China",
            "Cocos (Keeling) Islands", "Colombia", "Comoros", "Congo", "Congo, Democratic Republic of the",
            "North Korea", "South Korea", "Costa Rica",
            "Cote d\\'Ivoire", "Cuba", "Kuwait", "Cura\u00e7ao", "Lao People\\'s Democratic Republic", "Latvia",
            "Lesotho", "Lebanon", "Libyan Arab Jamahiriya",
            "Liberia", "Liechtenstein", "Lithuania", "Luxembourg", "Mauritius", "Mauritania", "Madagascar",
            "Mayotte", "Macao", "Malawi", "Malaysia", "Mali",
            "United States Minor Outlying Islands", "Maldives", "Malta", "Morocco", "Martinique",
            "Marshall Islands", "Mexico", "Micronesia, Federated States of",
            "Mozambique", "Moldova", "Monaco", "Mongolia", "Montserrat", "Burma", "Namibia", "Nauru",
            "Nepal", "Niger", "Nigeria", "Netherlands", "Nicaragua",
            "Niue", "New Zealand", "New Caledonia", "Norway", "United Arab Emirates", "Oman", "Bouvet Island",
            "Isle of Man", "Norfolk Island", "Christmas Island",
            "Heard Island and McDonald Islands", "Cayman Islands", "Cook Islands", "Turks and Caicos Islands",
            "Pakistan", "Palau", "Palestinian Territory, Occupied", "Panama",
            "Holy See (Vatican City State", "Papua New Guinea", "Paraguay", "Peru", "Pitcairn", "Poland",
            "Portugal", "Puerto Rico", "Macedonia, The Former Yugoslav Republic Of", "Reunion",
            "Russian Federation", "Rwanda", "Romania", "Samoa", "San Marino", "Sao Tome and Principe",
            "Saudi Arabia", "Saint Helena, Ascension And Tristan Da Cunha", "Northern Mariana Islands", "Saint Barth\u00e9lemy",
            "Saint Martin (French Part",
            "Senegal", "Saint Vincent and the Grenadines", "Saint Kitts and Nevis", "Saint Lucia", "Saint Pierre and Miquelon",
            "Serbia", "Seychelles", "Singapore", "Sint Maarten", "Syrian Arab Republic", "Slovakia", "Slovenia",
            "United Kingdom", "United States", "Solomon Islands", "Somalia", "Sudan", "Suriname", "Sierra Leone",
            "Tajikistan", "Thailand", "Taiwan, Province of China", "Tanzania, United Republic Of", "Timor-Leste",
            "Togo", "Tokelau", "Tonga", "Trinidad and Tobago", "Tuvalu", "Tunisia", "Turkmenistan", "Turkey",
            "Uganda", "Uzbekistan", "Ukraine", "Wallis and Futuna", "Uruguay", "Faroe Islands", "Fiji",
            "Philippines", "Finland", "Falkland Islands (Malvinas)", "France", "French Guiana", "French Polynesia",
            "French Southern Territories", "Croatia", "Central African Republic", "Chad", "Montenegro",
            "Czech Republic", "Chile", "Switzerland", "Sweden", "Svalbard and Jan Mayen", "Sri Lanka", "Ecuador",
            "Equatorial Guinea", "\u00c5land Islands", "El Salvador", "Eritrea", "Eswatini", "Estonia", "Ethiopia",
            "South Africa", "South Georgia and the South Sandwich Islands", "South Ossetia", "South Sudan",
            "Jamaica", "Japan");

    /**
     * Three-letter codes kept at the same positions as countryList; inserting or removing in only
     * one list shifts every pair after that point.
     */
    public final static List<String> countryIndexes = Arrays.asList("ABH", "AUS", "AUT", "AZE", "ALB",
            "DZA", "ASM", "AIA", "AGO", "AND", "ATA",
            "ATG", "ARG", "ARM", "ABW", "AFG", "BHS", "BGD", "BRB", "BHR", "BLR",
            "BLZ", "BEL", "BEN", "BMU", "BGR", "BOL", "BES", "BIH", "BWA", "BRA",
            "IOT", "BRN", "BFA", "BDI", "BTN", "VUT", "HUN", "VEN", "VGB", "VIR",
            "VNM", "GAB", "HTI", "GUY", "GMB", "GHA", "GLP", "GTM", "GIN", "GNB",
            "DEU", "GGY", "GIB", "HND", "HKG", "GRD", "GRL", "GRC", "GEO", "GUM",
            "DNK", "JEY", "DJI", "DMA", "DOM", "EGY", "ZMB", "ESH", "ZWE", "ISR", "IND",
            "IDN", "JOR", "IRQ", "IRN", "IRL", "ISL", "ESP", "ITA", "YEM",
            "CPV", "KAZ", "KHM", "CMR", "CAN", "QAT", "KEN", "CYP", "KGZ", "KIR", "CHN",
            "CCK", "COL", "COM", "COG", "COD", "PRK", "KOR", "CRI",
            "CIV", "CUB", "KWT", "CUW", "LAO", "LVA", "LSO", "LBN", "LBY",
            "LBR", "LIE", "LTU", "LUX", "MUS", "MRT", "MDG", "MYT", "MAC", "MWI", "MYS", "MLI",
            "UMI", "MDV", "MLT", "MAR", "MTQ", "MHL", "MEX", "FSM",
            "MOZ", "MDA", "MCO", "MNG", "MSR", "MMR", "NAM", "NRU", "NPL", "NER", "NGA",
            "NLD", "NIC", "NIU", "NZL", "NCL", "NOR", "ARE", "OMN", "BVT",
            "IMN", "NFK", "CXR", "HMD", "CYM", "COK", "TCA", "PAK", "PLW", "PSE", "PAN",
            "VAT", "PNG", "PRY", "PER", "PCN", "POL", "PRT", "PRI", "MKD", "REU",
            "RUS", "RWA", "ROU", "WSM", "SMR", "STP", "SAU", "SHN", "MNP", "BLM", "MAF",
            "SEN", "VCT", "KNA", "LCA", "SPM", "SRB", "SYC", "SGP", "SXM",
            "SYR", "SVK", "SVN", "GBR", "USA", "SLB", "SOM", "SDN", "SUR", "SLE",
            "TJK", "THA", "TWN", "TZA", "TLS", "TGO", "TKL", "TON", "TTO", "TUV", "TUN",
            "TKM", "TUR", "UGA", "UZB", "UKR", "WLF", "URY", "FRO", "FJI",
            "PHL", "FIN", "FLK", "FRA", "GUF", "PYF", "ATF", "HRV", "CAF", "TCD", "MNE",
            "CZE", "CHL", "CHE", "SWE", "SJM", "LKA", "ECU", "GNQ", "ALA", "SLV",
            "ERI", "SWZ", "EST", "ETH", "ZAF", "SGS", "OST", "SSD", "JAM", "JPN");


    /**
     * Compares by identity against the three constants; null or any other value falls through and
     * returns the empty string.
     */
    public static String access(final AccessType access, Context context) {
        String result = "";
        if (access == AccessType.READ) {
            result = context.getString(R.string.read_only);
        } else if (access == AccessType.NO_ACCESS) {
            result = context.getString(R.string.no_access);
        } else if (access == AccessType.WRITE) {
            result = context.getString(R.string.write);
        }
        return result;
    }

    /**
     * Joins "<level name>, <access text>", for example "<level>, <read_only string>" for READ,
     * with the access text coming from access().
     */
    public static String securityLevelAndAccess(final LevelSecurity securityLevel, final AccessType access, Context context) {
        String result = "";

        // A switch on a null access throws NullPointerException, unlike access() above, and any
        // constant other than the three cases leaves the result empty.
        switch (access) {
            case READ:
                // securityLevel is only dereferenced inside a matching case, so a null level fails
                // here rather than before the switch.
                result = securityLevel.getLocalizedName(context) + ", " + access(AccessType.READ, context);
                break;

            case NO_ACCESS:
                result = securityLevel.getLocalizedName(context) + ", " + access(AccessType.NO_ACCESS, context);
                break;

            case WRITE:
                result = securityLevel.getLocalizedName(context) + ", " + access(AccessType.WRITE, context);
                break;
        }
        return result;
    }

    /**
     * With count 3 this gives "<level name> | 3 <items_descendants_keys text>"; count is written
     * as-is, including zero or negative values.
     */
    public static String securityLevelAndAccess(final LevelSecurity securityLevel, Context context, int count) {
        return securityLevel.getLocalizedName(context) + " | " + count + " " + context.getString(R.string.items_descendants_keys);
    }

    /**
     * Only null or length zero count as empty; a string of spaces such as " " is not empty here.
     */
    public static boolean isEmpty(final CharSequence value) {
        return value == null || 0 == value.length();
    }

    public static String getTrimmedString(final String value) {
        // Null becomes "" instead of throwing, and "  ab " becomes "ab".
        return isEmpty(value) ? "" : value.trim();
    }

    public static int getTrimmedLength(final CharSequence value) {
        // Counts the characters left after trimming, so " ab " gives 2 and null gives 0; toString
        // lets any CharSequence be measured.
        return value == null ? 0 : value.toString().trim().length();
    }

    /**
     * Branches are tried in order, so an attribute containing both "title" and "password" takes
     * the title branch. attribute must not be null, and an attribute matching no branch returns ""
     * even for a non-empty message.
     */
    public static String getReplaceString(final String message, final String attribute) {
        if (StringUtil.isEmpty(message)) {
            return "";
        }
        String errorMessage = "";
        // Each of the first three branches only swaps the forbidden-character marker, using the
        // field label that fits the attribute.
        if (attribute.contains("title")) {
            errorMessage = message.replace(FORBIDDEN_CHARACTER, PSApplication.getContext().getString(R.string.error_field) + " \""
                    + PSApplication.getContext().getString(R.string.key_title) + "\" "
                    + PSApplication.getContext().getString(R.string.error_forbidden_character) + "\n");
        } else if (attribute.contains("description")) {
            errorMessage = message.replace(FORBIDDEN_CHARACTER, PSApplication.getContext().getString(R.string.error_field) + " \""
                    + PSApplication.getContext().getString(R.string.description) + "\" "
                    + PSApplication.getContext().getString(R.string.error_forbidden_character) + "\n");
        } else if (attribute.contains("login")) {
            errorMessage = message.replace(FORBIDDEN_CHARACTER, PSApplication.getContext().getString(R.string.error_field) + " \""
                    + PSApplication.getContext().getString(R.string.username_details) + "\" "
                    + PSApplication.getContext().getString(R.string.error_forbidden_character) + "\n");
        } else if (attribute.contains("password")) {
            // Starts from the raw message so the replacements below still run when no length
            // message is present.
            errorMessage = message;
            if (message.contains(PASSWORD_MUST_BE_AT_LEAST_8) || message.contains(PASSWORD_MUST_BE_AT_LEAST_10) || message.contains(PASSWORD_MUST_BE_AT_LEAST_12)) {
                // Rebuild the length message with the localized text around the required length
                String textBeforeNumber = message.split("\\{")[0];
                // For "The password must be at least {{ 8 }} characters long", splitting on '{'
                // gives index 0 "The password must be at least ". Splitting on '}' gives three
                // parts, with " characters long" at index 2.
                String textAfterNumber = message.split("\\}")[2];
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(message);
                // The result of find is not checked: group returns the first run of digits
                // anywhere in the message, here "8". It would throw if no digit were present,
                // which the contains check above rules out.
                matcher.find();
                String number = matcher.group();
                // Swaps the English fragment for the resource text while keeping any text that
                // came before it in the message.
                textBeforeNumber = textBeforeNumber.replace(PASSWORD_MUST_BE_AT_LEAST, PSApplication.getContext().getString(R.string.error_password_must_be_at_least));
                // The trailing newline puts any marker sentences added below on their own lines.
                textAfterNumber = textAfterNumber.replace(CHARACTERS_LONG, PSApplication.getContext().getString(R.string.error_password_characters_long) + "\n");
                // Spaces are added on both sides of the number, because the fragments each already
                // carry one space taken from the original message.
                errorMessage = textBeforeNumber + " " + number + " " + textAfterNumber;
            }
            // Every marker replacement runs in sequence on the same string, so a message listing
            // several rules becomes several localized lines.
            errorMessage = errorMessage.replace(FORBIDDEN_CHARACTER, PSApplication.getContext().getString(R.string.error_field) + " \""
                    + PSApplication.getContext().getString(R.string.password_details) + "\" "
                    + PSApplication.getContext().getString(R.string.error_forbidden_character) + "\n");
            errorMessage = errorMessage.replace(PASSWORD_UPPERCASE_REQUIRED, PSApplication.getContext().getString(R.string.error_password_uppercase_required) + "\n");
            errorMessage = errorMessage.replace(PASSWORD_LOWERCASE_REQUIRED, PSApplication.getContext().getString(R.string.error_password_lowercase_required) + "\n");
            errorMessage = errorMessage.replace(PASSWORD_DIGITS_REQUIRED, PSApplication.getContext().getString(R.string.error_password_digits_required) + "\n");
            errorMessage = errorMessage.replace(PASSWORD_SPECIALCHARS_REQUIRED, PSApplication.getContext().getString(R.string.error_password_specialchars_required) + "\n");


        } else if (attribute.contains("otp")) {
            // Only the fixed English sentence is swapped; other text in the message is returned
            // unchanged.
            errorMessage = message.replace(OTP_SECRET_IS_INVALID, PSApplication.getContext().getString(R.string.error_otp_secret_is_invalid));
        }
        return errorMessage;
    }

    public static String getReplaceTitleString(final String message) {
        // message must not be null; a message without the title phrase is returned unchanged.
        return message.replace(FORM_VALIDATION_ERROR, PSApplication.getContext().getString(R.string.error_form_validation_error));
    }

    /**
     * Each list and its _keys list hold the same values in the same order.
     */
    public final static List<String> email_types = Arrays.asList("SMTP", "POP3", "IMAP");
    public final static List<String> email_types_keys = Arrays.asList("SMTP", "POP3", "IMAP");

    public final static List<String> mail_security_types = Arrays.asList("NONE", "STARTTLS", "SSL/TLS");
    public final static List<String> mail_security_types_keys = Arrays.asList("NONE", "STARTTLS", "SSL/TLS");

    /**
     * The _keys list below repeats these entries in the same order, so a given index names the
     * same protocol in both lists.
     */
    public final static List<String> protocols = Arrays.asList("ARP", "DHCP", "DNS", "FTP", "HTTP",
            "HTTPS", "ICMP", "IGMP", "IMAP4", "NTP", "POP3", "RTP", "SIP", "SMTP",
            "SNMP2/3", "SSH", "TCP", "TCP/I", "TFTP", "TLS");

    public final static List<String> protocols_keys = Arrays.asList("ARP", "DHCP", "DNS", "FTP",
            "HTTP", "HTTPS", "ICMP", "IGMP", "IMAP4", "NTP", "POP3", "RTP", "SIP", "SMTP",
            "SNMP2/3", "SSH", "TCP", "TCP/I", "TFTP", "TLS");
}
