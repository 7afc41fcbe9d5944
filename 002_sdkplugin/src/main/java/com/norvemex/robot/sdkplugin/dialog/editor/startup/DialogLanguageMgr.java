/*
 * Loads languages, regions and language flags from three XML resources on the classpath and keeps
 * them in static lists that every caller shares. createLanguageList first rebuilds the region
 * list, then reads a key-to-flag map, then gives each language node the regions whose lang
 * attribute matches its key, after a catch-all entry. Each loader clears its list before parsing,
 * so repeat calls replace the entries instead of appending. A parse error is logged and keeps
 * whatever entries were added before it.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.startup;

import com.norvemex.robot.sdkplugin.common.util.Console;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DialogLanguageMgr {

    /**
     * Filled in file order by the create methods and cleared in place on each rebuild, so
     * references handed out by getLangList see the rebuilt contents.
     */
    private static List<DialogLanguage> langList = new ArrayList<>();
    private static List<DialogRegion> regionList = new ArrayList<>();

    public static final String LANGUAGE_XML_FILE = "/language/unique_lang.xml";
    public static final String REGION_XML_FILE = "/language/all_regions.xml";
    public static final String LANGUAGE_FLAG_FILE = "/language/lang_flag.xml";
    private static final String KEY = "key";
    private static final String LANG = "lang";
    public static final String LANGUAGE_LIST_TAG = "//languages/language";
    public static final String REGION_LIST_TAG = "//regions/region";
    public static final String LANGUAGE_FLAG_TAG = "//lang_flags/lang_flag";

    /**
     * Create language list using unique_lang.xml file located in resource folder.
     */
    public static void createLanguageList() {
        // The region list must be loaded first, because getRegionsWithKey reads it while languages
        // are built.
        createRegionList();
        langList.clear();
        try (InputStream in = DialogLanguageMgr.class.getResourceAsStream(LANGUAGE_XML_FILE)) {
            Map<String, String> languageFlags = getLanguageFlags();
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);

            XPath xpath = XPathFactory.newInstance().newXPath();
            // Read XML file
            NodeList cols = (NodeList) xpath.evaluate(LANGUAGE_LIST_TAG, document,
                    XPathConstants.NODESET);
            for (int idx = 0; idx < cols.getLength(); idx++) {
                // A language node without a key attribute makes getNamedItem return null, and the
                // exception ends the loop through the catch, keeping the languages added so far.
                String key = cols.item(idx).getAttributes().getNamedItem(KEY).getTextContent();
                String name = cols.item(idx).getTextContent();
                List<DialogRegion> regions = getRegionsWithKey(key);
                // The result of getRegionsWithKey is a new list, so this entry does not reach
                // regionList. For key "en" the first region becomes ("Any region", "en", "en"),
                // followed by the matching regions in file order.
                regions.add(0, new DialogRegion("Any region",key ,key));
                // A language with no entry in the flag file gets a null flag.
                DialogLanguage langInstance = new DialogLanguage(name, key, languageFlags.get(key) ,regions);
                langList.add(langInstance);
            }

        } catch (Exception e) {
            Console.trace(e);
        }
    }

    /**
     * Returns an empty map if the flag resource fails to parse, so every language then gets a null
     * flag.
     */
    private static Map<String, String> getLanguageFlags() {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = DialogLanguageMgr.class.getResourceAsStream(LANGUAGE_FLAG_FILE)) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);

            XPath xpath = XPathFactory.newInstance().newXPath();
            // Read XML file
            NodeList cols = (NodeList) xpath.evaluate(LANGUAGE_FLAG_TAG, document,
                    XPathConstants.NODESET);
            for (int idx = 0; idx < cols.getLength(); idx++) {
                String key = cols.item(idx).getAttributes().getNamedItem(KEY).getTextContent();
                String value = cols.item(idx).getTextContent();
                // On a duplicate key the later node replaces the earlier one.
                map.put(key, value);
            }
        } catch (Exception e) {
            Console.error(e);
        }
        return map;

    }

    private static List<DialogRegion> getRegionsWithKey(String key) {
        List<DialogRegion> temp = new ArrayList<>();
        for (DialogRegion d : regionList) {
            // Matches case-insensitively, so a region with lang "EN" is attached to the language
            // with key "en".
            if(d.getLang().equalsIgnoreCase(key))
                temp.add(d);
        }

        return temp;
    }

    public static void createRegionList() {
        regionList.clear();
        try (InputStream in = DialogLanguageMgr.class.getResourceAsStream(REGION_XML_FILE)) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);

            XPath xpath = XPathFactory.newInstance().newXPath();

            // Read XML file
            NodeList cols = (NodeList) xpath.evaluate(REGION_LIST_TAG, document,
                    XPathConstants.NODESET);
            for (int idx = 0; idx < cols.getLength(); idx++) {
                // Both key and lang attributes are required; if either is missing the loop stops
                // with the regions read so far.
                String key = cols.item(idx).getAttributes().getNamedItem(KEY).getTextContent();
                String lang = cols.item(idx).getAttributes().getNamedItem(LANG).getTextContent();
                String name = cols.item(idx).getTextContent();

                DialogRegion regionInstance = new DialogRegion(name, key, lang);
                regionList.add(regionInstance);

            }

        } catch (Exception e) {
            Console.trace(e);
        }
    }

    public static String getKey(String filePath, String expression, int index) {
        if (langList == null) {
            createLanguageList();
        }

        if (langList == null) {
            return null;
        }

        // The index must be within the current language list, which follows the node order of the
        // language file.
        return langList.get(index).getKey();
    }

    public static String getKey(String filePath, String expression, @NotNull String langName) {
        if (langList == null) {
            createLanguageList();
        }
        if (langList == null) {
            return null;
        }

        for (DialogLanguage lang : langList) {
            // Compares display names exactly and case-sensitively, and the first match wins; null
            // is returned when no language has that name.
            if (langName.equals(lang.getName())) {
                return lang.getKey();
            }
        }

        return null;
    }

    public static List<DialogLanguage> getLangList(String filePath, String expression) {
        if (langList == null) {
            createLanguageList();
        }
        if (langList == null) {
            return null;
        }
        return langList;
    }

}
