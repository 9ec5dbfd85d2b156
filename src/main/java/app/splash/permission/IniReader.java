/*
 * Parses an INI-style text file into named groups of string properties, kept in static state that
 * every caller shares. loadFile replaces sections with a new map and passes each line to
 * parseLine, which either starts a new Properties group and makes it current or adds a pair to the
 * current group. sections exists only after loadFile, so call loadFile before parseLine or
 * getValue.
 */
package app.splash.permission;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

import app.strings.encoded.pool.data.StringPool;
import app.strings.encoded.pool.data.StringTable;

public class IniReader
{
    /**
     * The group that key/value lines go into; it stays null until the first header line, so pairs
     * before any header are dropped.
     */
    public static Properties currentSection;
    public static HashMap<String, Properties> sections;

    public static void loadFile(File file) throws IOException {
        sections = new HashMap<>();
        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
        String strLine;
        while ((strLine = bufferedReader.readLine()) != null) {
            parseLine(strLine);
        }
        fileInputStream.close();
    }

    public static void parseLine(String line) {
        line = line.trim();
        // a matching line opens a new group of key/value pairs stored under its id
        if (line.matches(StringTable.decode(new byte[]{}, 130))) {
            String id = line.replaceFirst(StringTable.decode(new byte[]{}, 221), StringPool.decode(new byte[]{}, 247));
            currentSection = new Properties();
            sections.put(id, currentSection);
        } else if (line.matches(StringTable.decode(new byte[]{}, 114))&&currentSection!=null) {
            // Splits at the first '=', so the line "a = b=c" gives key "a" and value "b=c" after
            // trimming.
            int equalsIndex= line.indexOf('=');
            String key = line.substring(0, equalsIndex).trim();
            String value = line.substring(equalsIndex + 1).trim();
            currentSection.put(key, value);
        }
    }

    /**
     * Takes the key first and the group name second, and returns null when either is absent.
     */
    public static String getValue(String key, String name) {
        if (!sections.containsKey(name))
        { return null; }
        if (!sections.get(name).containsKey(key))
        { return null; }
        return String.valueOf(Objects.requireNonNull(sections.get(name)).get(key));
    }
}
