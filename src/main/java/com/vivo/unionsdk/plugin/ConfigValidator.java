/*
 * Checks that the host application agrees with a reference description read from an asset, and
 * collects every disagreement before reporting. doTask opens the asset, and ManifestParser turns
 * its bytes into a ComponentRegistry. PluginLoader supplies the host's PluginDescriptor. Each
 * check method then compares the two and appends messages to the shared problems list.
 * reportProblems runs last, logs the joined result and throws if the list is not empty, so every
 * check must finish before it is called.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.PluginDescriptor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import protection.strings.runtime.decoder.impl.StringDecoder;
import protection.strings.runtime.decoder.impl.StringDecoder2;

/**
 * Compares the bundled plugin manifest with the host application's declared
 * components, meta-data and resources, and fails if any mismatch is found.
 */
public class ConfigValidator extends SafetyTask {
    /**
     * Message list shared by all check methods; they only append to it, and reportProblems reads
     * it to decide whether to throw.
     */
    private ArrayList<String> problems = new ArrayList();
    /**
     * Application context, used for asset access, resource lookups and the package name, so the
     * validator does not keep the passed-in component alive.
     */
    private Context context;

    /**
     * Keeps c.getApplicationContext() rather than c itself, so c must not be null.
     */
    public ConfigValidator(Context c) {
        this.context = c.getApplicationContext();
    }

    /**
     * Joins every collected problem with the same separator into one string. If there are no
     * problems, it substitutes a fixed text so the log line is never empty. It always logs the
     * result, and throws IllegalArgumentException with the joined text when at least one problem
     * exists.
     */
    private void reportProblems() {
        StringBuilder problemString = new StringBuilder();
        Iterator it = this.problems.iterator();
        while (it.hasNext()) {
            String problem = (String) it.next();
            problemString.append(problem + StringDecoder.decode(new byte[0], 174));
        }
        // The builder is empty only when the list is empty, because each appended entry carries at
        // least its separator.
        if (TextUtils.isEmpty(problemString.toString())) {
            problemString.append(StringDecoder.decode(new byte[0], 155));
        }
        String resultMsg = StringDecoder.decode(new byte[0], 54) + problemString.toString() + StringDecoder2.client(new byte[0], 61);
        LOG.i(StringDecoder2.client(new byte[0], 142), resultMsg);
        // The decision to throw uses the list rather than the built string, because the string is
        // never empty after the fallback text above.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 102) + problemString.toString() + StringDecoder2.client(new byte[0], 188));
        }
    }

    /**
     * Validates host meta-data against the registry's entries. Nothing is checked when the
     * registry lists none.
     */
    private void checkMetaData(ComponentRegistry registry, PluginDescriptor descriptor) {
        ArrayList<ManifestMetaData> metaDataList = registry.getMetaData();
        Bundle metaData = descriptor.getMetaData();
        if (!metaDataList.isEmpty()) {
            // Without a meta-data bundle, every expected name is reported as a problem.
            if (metaData == null) {
                Iterator it = metaDataList.iterator();
                while (it.hasNext()) {
                    ManifestMetaData manifestMetaData = (ManifestMetaData) it.next();
                    ArrayList arrayList = this.problems;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringDecoder.decode(new byte[0], 23));
                    stringBuilder.append(manifestMetaData.getName());
                    arrayList.add(stringBuilder.toString());
                }
            } else {
                Iterator it2 = metaDataList.iterator();
                while (it2.hasNext()) {
                    ManifestMetaData manifestMetaData2 = (ManifestMetaData) it2.next();
                    String name = manifestMetaData2.getName();
                    String oldValue = manifestMetaData2.getValue();
                    // Bundle.getString gives null both for an absent key and for a value that is
                    // not a String, and both cases count as missing below.
                    String newValue = metaData.getString(name);
                    if (TextUtils.isEmpty(newValue)) {
                        ArrayList arrayList2 = this.problems;
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(StringDecoder.decode(new byte[0], 97));
                        stringBuilder2.append(name);
                        arrayList2.add(stringBuilder2.toString());
                    } else if (!(TextUtils.isEmpty(oldValue) || oldValue.equals(newValue))) {
                        ArrayList arrayList3 = this.problems;
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append(StringDecoder.decode(new byte[0], 1));
                        stringBuilder3.append(name);
                        arrayList3.add(stringBuilder3.toString());
                    }
                }
            }
        }
    }

    /**
     * Every component in the registry must appear, by name, in the descriptor's component map.
     * Extra host components are not reported.
     */
    private void checkRequiredEntries(ComponentRegistry registry, PluginDescriptor descriptor) {
        Map<String, ComponentEntry> newOnes = descriptor.getComponents();
        Iterator it = registry.getComponents().iterator();
        while (it.hasNext()) {
            ComponentEntry entry = (ComponentEntry) it.next();
            String name = entry.getName();
            // The loop variable is reused to hold the descriptor's entry for that name, so from
            // here on it no longer refers to the registry entry.
            entry = (ComponentEntry) newOnes.get(name);
            if (entry == null) {
                ArrayList arrayList = this.problems;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 91));
                stringBuilder.append(name);
                arrayList.add(stringBuilder.toString());
            }
        }
    }

    /**
     * Each name in the registry's forbidden-activity list is looked up in the descriptor's
     * receiver map, and any hit is a problem.
     */
    private void checkForbiddenEntries(ComponentRegistry registry, PluginDescriptor descriptor) {
        Map<String, ActivityEntry> newOnes = descriptor.getReceivers();
        Iterator it = registry.getForbiddenActivities().iterator();
        while (it.hasNext()) {
            ActivityEntry forbiddenEntry = (ActivityEntry) it.next();
            String name = forbiddenEntry.getName();
            if (((ActivityEntry) newOnes.get(name)) != null) {
                ArrayList arrayList = this.problems;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 36));
                stringBuilder.append(name);
                arrayList.add(stringBuilder.toString());
            }
        }
    }

    /**
     * Each forbidden component name from the registry is looked up in the descriptor's provider
     * map, and any hit is a problem.
     */
    private void checkForbiddenKeys(ComponentRegistry registry, PluginDescriptor descriptor) {
        Map<String, ComponentEntry> refOnes = descriptor.getProviders();
        for (ComponentEntry entry : registry.getForbiddenComponents()) {
            String key = entry.getName();
            if (((ComponentEntry) refOnes.get(key)) != null) {
                ArrayList arrayList = this.problems;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder2.client(new byte[0], 40));
                stringBuilder.append(key);
                arrayList.add(stringBuilder.toString());
            }
        }
    }

    /**
     * Runs the whole validation. A missing asset, a failed parse or a missing descriptor adds one
     * problem and reports at once, skipping the detailed checks. Otherwise all checks run in
     * sequence. The finally block closes the stream before the final report, including on the
     * early returns.
     */
    @Override
    public void doTask() {
        // Held outside the try so the finally block can close it whether or not opening succeeded.
        InputStream in = null;
        try {
            try {
                in = this.context.getAssets().open(StringDecoder.decode(new byte[0], 245));
            } catch (IOException e) {
                LOG.e(StringDecoder2.client(new byte[0], 31), StringDecoder.decode(new byte[0], 53), e);
            }
            // A failed open leaves the stream null, which is turned into a reported problem
            // instead of a thrown IOException.
            if (in == null) {
                this.problems.add(StringDecoder2.client(new byte[0], 65));
                reportProblems();
                return;
            }
            byte[] buffer = null;
            try {
                buffer = readStream(in);
            } catch (IOException e2) {
                LOG.e(StringDecoder.decode(new byte[0], 10), StringDecoder2.client(new byte[0], 22), e2);
            }
            // A read failure only logs and returns, so no problem is added and reportProblems is
            // not called on this path.
            if (buffer == null) {
                LOG.e(StringDecoder.decode(new byte[0], 38), StringDecoder.decode(new byte[0], 253));
                return;
            }
            // Parses from an in-memory copy of the asset bytes, so the parser does not depend on
            // the asset stream staying open.
            ComponentRegistry registry = ManifestParser.parseManifest(this.context, new ByteArrayInputStream(buffer));
            if (registry == null) {
                this.problems.add(StringDecoder.decode(new byte[0], 166));
                reportProblems();
                return;
            }
            PluginDescriptor descriptor = PluginLoader.loadPluginDescriptor(this.context);
            if (descriptor == null) {
                this.problems.add(StringDecoder.decode(new byte[0], 122));
                reportProblems();
                return;
            }
            // These checks only append to problems and do not stop on the first failure, so one
            // run reports every mismatch.
            checkComponents(registry, descriptor);
            checkForbiddenKeys(registry, descriptor);
            checkForbiddenEntries(registry, descriptor);
            checkRequiredEntries(registry, descriptor);
            checkMetaData(registry, descriptor);
            checkOutwardConfig();
            checkResourceNames(registry);
        } finally {
            FileUtils.closeQuietly(in);
        }
        // Reached only after every check has run and the stream is closed. This is where
        // validation fails by throwing if any problem was recorded.
        reportProblems();
    }

    /**
     * Every registry activity must exist in the descriptor with the same theme value and with
     * matching intent filters. A missing activity or a theme difference is reported without
     * comparing filters. Separately, any registry activity marked as disabled must be absent from
     * the descriptor.
     */
    private void checkComponents(ComponentRegistry registry, PluginDescriptor descriptor) {
        ArrayList<ActivityEntry> activities = registry.getActivities();
        ArrayList<ActivityEntry> disabledActivities = registry.getDisabledActivities();
        Map<String, ActivityEntry> refActivities = descriptor.getActivities();
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            ActivityEntry entry = (ActivityEntry) it.next();
            String name = entry.getName();
            ActivityEntry refEntry = (ActivityEntry) refActivities.get(name);
            if (refEntry == null) {
                ArrayList arrayList = this.problems;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 22));
                stringBuilder.append(name);
                arrayList.add(stringBuilder.toString());
            } else if (entry.getTheme() != refEntry.getTheme()) {
                ArrayList arrayList2 = this.problems;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(StringDecoder.decode(new byte[0], 7));
                stringBuilder2.append(name);
                arrayList2.add(stringBuilder2.toString());
            } else {
                checkIntentFilters(entry.getFilters(), refEntry.getFilters(), name);
            }
        }
        Iterator it2 = disabledActivities.iterator();
        while (it2.hasNext()) {
            ActivityEntry forbiddenEntry = (ActivityEntry) it2.next();
            String name2 = forbiddenEntry.getName();
            if (((ActivityEntry) refActivities.get(name2)) != null) {
                ArrayList arrayList3 = this.problems;
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(StringDecoder.decode(new byte[0], 140));
                stringBuilder3.append(name2);
                arrayList3.add(stringBuilder3.toString());
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a JSON asset and follows three
     * nested keys, where each level's string value is parsed again as a JSON object. The check
     * passes only if the innermost value is non-empty and differs from one fixed decoded constant.
     * Every other outcome that reaches the end adds a problem.
     */
    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream is = null;
            try {
                is = this.context.getAssets().open(StringDecoder2.client(new byte[0], 221));
                if (is == null) {
                    this.problems.add(StringDecoder.decode(new byte[0], 197));
                    return;
                }
                StringBuilder fcon = new StringBuilder();
                // Lines are concatenated without separators, which is enough for JSON because line
                // breaks are only whitespace there.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while (true) {
                    String value = reader.readLine();
                    if (value == null) {
                        break;
                    }
                    fcon.append(value);
                }
                String string = JsonParser.getString(new JSONObject(fcon.toString()), StringDecoder.decode(new byte[0], 17));
                if (!TextUtils.isEmpty(string)) {
                    string = JsonParser.getString(new JSONObject(string), StringDecoder.decode(new byte[0], 16));
                    if (!TextUtils.isEmpty(string)) {
                        string = JsonParser.getString(new JSONObject(string), StringDecoder.decode(new byte[0], 86));
                        // This is the only return that skips the problem below. An empty value at
                        // any level, or the innermost value equal to the constant, falls through
                        // to it.
                        if (!(TextUtils.isEmpty(string) || string.equals(StringDecoder2.client(new byte[0], 81)))) {
                            return;
                        }
                    }
                }
                this.problems.add(StringDecoder2.client(new byte[0], 212));
            } catch (IOException e) {
                LOG.e(StringDecoder2.client(new byte[0], 46), StringDecoder2.client(new byte[0], 97), e);
                // An I/O failure is reported as a problem only when the asset could not be opened.
                // A failure while reading an opened stream is only logged.
                if (is == null) {
                    this.problems.add(StringDecoder2.client(new byte[0], 165));
                }
            } catch (JSONException e2) {
                LOG.e(StringDecoder.decode(new byte[0], 49), StringDecoder2.client(new byte[0], 197), e2);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Pairs the registry's filters (desFilters) with the descriptor's filters (refFilters), and
     * records a single problem for compName if any filter on either side has no match. Despite
     * their names, leftRef holds unmatched registry filters and leftDes holds unmatched descriptor
     * filters. When both lists are empty there is nothing left over and no problem is recorded.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> desFilters, ArrayList<IntentFilter> refFilters, String compName) {
        int i;
        ArrayList<IntentFilter> leftDes = new ArrayList();
        ArrayList<IntentFilter> leftRef = new ArrayList();
        int tempSize = desFilters.size();
        int refSize = refFilters.size();
        // When one side has no filters, everything on the other side counts as unmatched. So a
        // component passes only if both lists are empty or every filter finds a partner.
        if (tempSize == 0) {
            leftDes.addAll(refFilters);
        } else if (refSize == 0) {
            leftRef.addAll(desFilters);
        } else {
            leftRef.addAll(desFilters);
            leftDes.addAll(refFilters);
            for (i = 0; i < tempSize; i++) {
                boolean matched = false;
                IntentFilter tempFilter = (IntentFilter) desFilters.get(i);
                for (int j = 0; j < refSize; j++) {
                    IntentFilter refFilter = (IntentFilter) refFilters.get(j);
                    // A registry filter may match several descriptor filters, and each of them is
                    // removed. ArrayList.remove relies on equals, which IntentFilter inherits from
                    // Object, so only that exact object is removed.
                    if (filtersMatch(tempFilter, refFilter)) {
                        matched = true;
                        leftDes.remove(refFilter);
                    }
                }
                if (matched) {
                    leftRef.remove(tempFilter);
                }
            }
        }
        // Example: registry filters [A, B] and descriptor filters [A2], where A matches A2.
        // leftDes becomes empty, leftRef keeps B, and so the component is reported.
        if (leftDes.size() > 0 || leftRef.size() > 0) {
            ArrayList arrayList = this.problems;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode(new byte[0], 216));
            stringBuilder.append(compName);
            arrayList.add(stringBuilder.toString());
        }
    }

    /**
     * Two filters match only if all five compared fields agree, checked in order and stopping at
     * the first mismatch.
     */
    private boolean filtersMatch(IntentFilter tempFilter, IntentFilter refFilter) {
        if (!matchFilterField(tempFilter, refFilter, 0)) {
            return false;
        }
        if (!matchFilterField(tempFilter, refFilter, 1)) {
            return false;
        }
        if (!matchFilterField(tempFilter, refFilter, 2)) {
            return false;
        }
        if (!matchFilterField(tempFilter, refFilter, 3)) {
            return false;
        }
        if (matchFilterField(tempFilter, refFilter, 4)) {
            return true;
        }
        return false;
    }

    /**
     * Field ids: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths.
     */
    private boolean matchFilterField(IntentFilter tempFilter, IntentFilter refFilter, int fieldid) {
        // Compares one field of two filters. The counts must be equal, and each value in
        // tempFilter must occur somewhere in refFilter. Authorities are compared by host only, and
        // paths by path string only. An unknown field id gives both counts 0 and returns true.
        int i;
        int j;
        if (fieldid == 0) {
            i = tempFilter.countActions();
            j = refFilter.countActions();
        } else if (fieldid == 1) {
            i = tempFilter.countCategories();
            j = refFilter.countCategories();
        } else if (fieldid == 2) {
            i = tempFilter.countDataSchemes();
            j = refFilter.countDataSchemes();
        } else if (fieldid == 3) {
            i = tempFilter.countDataAuthorities();
            j = refFilter.countDataAuthorities();
        } else if (fieldid == 4) {
            i = tempFilter.countDataPaths();
            j = refFilter.countDataPaths();
        } else {
            i = 0;
            j = 0;
        }
        // Different counts fail at once, before any value is fetched.
        if (i != j) {
            return false;
        }
        int k = 0;
        while (k < i) {
            boolean hasTempFilter = false;
            String tempFilterStr = null;
            int k2 = 0;
            // The inner loop continues after a hit, so each value of tempFilter is compared
            // against every value of refFilter.
            while (k2 < j) {
                String refFilterStr = null;
                if (fieldid == 0) {
                    tempFilterStr = tempFilter.getAction(k);
                    refFilterStr = refFilter.getAction(k2);
                } else if (fieldid == 1) {
                    tempFilterStr = tempFilter.getCategory(k);
                    refFilterStr = refFilter.getCategory(k2);
                } else if (fieldid == 2) {
                    tempFilterStr = tempFilter.getDataScheme(k);
                    refFilterStr = refFilter.getDataScheme(k2);
                } else if (fieldid == 3) {
                    tempFilterStr = tempFilter.getDataAuthority(k).getHost();
                    refFilterStr = refFilter.getDataAuthority(k2).getHost();
                } else if (fieldid == 4) {
                    tempFilterStr = tempFilter.getDataPath(k).getPath();
                    refFilterStr = refFilter.getDataPath(k2).getPath();
                }
                if (tempFilterStr.equals(refFilterStr)) {
                    hasTempFilter = true;
                }
                k2++;
            }
            if (!hasTempFilter) {
                return false;
            }
            k++;
        }
        return true;
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1. It leaves the
     * stream open, because doTask closes it in its finally block.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            int count = read;
            if (read == -1) {
                return baos.toByteArray();
            }
            baos.write(buffer, 0, count);
        }
    }

    /**
     * Each id, layout and string name listed by the registry is looked up in the host package
     * under its resource type. getIdentifier returns 0 when no such resource exists, so a result
     * above 0 means the name is already defined in the host, and that is recorded as a problem.
     */
    private void checkResourceNames(ComponentRegistry registry) {
        ArrayList<String> idNames = registry.getIdNames();
        ArrayList<String> layoutNames = registry.getLayoutNames();
        ArrayList<String> stringNames = registry.getStringNames();
        Iterator it = idNames.iterator();
        while (it.hasNext()) {
            String idName = (String) it.next();
            // Resources are fetched again on every lookup, and the package name is always the
            // host's own, so only resources compiled into this application are considered.
            if (this.context.getResources().getIdentifier(idName, StringDecoder.decode(new byte[0], 14), this.context.getPackageName()) > 0) {
                ArrayList arrayList = this.problems;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder2.client(new byte[0], 125));
                stringBuilder.append(idName);
                arrayList.add(stringBuilder.toString());
            }
        }
        it = layoutNames.iterator();
        while (it.hasNext()) {
            String layoutName = (String) it.next();
            if (this.context.getResources().getIdentifier(layoutName, StringDecoder.decode(new byte[0], 16), this.context.getPackageName()) > 0) {
                ArrayList arrayList2 = this.problems;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(StringDecoder.decode(new byte[0], 190));
                stringBuilder2.append(layoutName);
                arrayList2.add(stringBuilder2.toString());
            }
        }
        it = stringNames.iterator();
        while (it.hasNext()) {
            String stringName = (String) it.next();
            if (this.context.getResources().getIdentifier(stringName, StringDecoder2.client(new byte[0], 141), this.context.getPackageName()) > 0) {
                ArrayList arrayList3 = this.problems;
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(StringDecoder2.client(new byte[0], 0));
                stringBuilder3.append(stringName);
                arrayList3.add(stringBuilder3.toString());
            }
        }
    }
}
