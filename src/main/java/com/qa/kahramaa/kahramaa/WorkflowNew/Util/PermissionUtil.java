/*
 * Turns the stored workflow response into three per-employee lists: permission requests, absent
 * justifications and average justifications. It writes each list back through the preference
 * helper. Each builder reads the same cached response and keeps only request groups whose name
 * matches one letter ("P", "A" or "J", in any case). It flattens those groups into detail beans,
 * sorts the beans with a list comparator, buckets them by staff ID, and orders the buckets by the
 * first member's employee name before storing. The builders share no state besides the helper, and
 * each catches its own exceptions. The public sort helpers return a LinkedHashMap typed as
 * HashMap, so iteration follows the sorted order.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.Util;

import android.text.TextUtils;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.JustificationListComparator;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.PermissionListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so every call works solely from what the preference
 * helper returns.
 */
public class PermissionUtil {

    // Builds and stores the permission, absent justification and average justification lists

    public static void prepareWorkFlowListForPermissionAndJustification(BasePreferenceHelper basePreferenceHelper) {
        // The three builders run in this order but do not depend on each other. Each re-reads the
        // response from the helper and catches its own failures, so an exception while building
        // the permission list still lets both justification lists be built and stored.
        prepareWorkFlowListForPermission(basePreferenceHelper);
        prepareWorkFlowListForAbsentJustification(basePreferenceHelper);
        prepareWorkFlowListForAverageJustification(basePreferenceHelper);
    }

    /**
     * Builds the permission list from groups named "P". The nesting is group, then one request
     * entry per index j, then its transaction details per index k. Each transaction detail becomes
     * one WfPermissionDetails, while the balance counts and flag come from the enclosing request
     * entry. Any exception caught by the outer catch means this call stores nothing.
     */
    private static void prepareWorkFlowListForPermission(BasePreferenceHelper basePreferenceHelper) {

        try {
            WorkflowProcessListWebResponse response = basePreferenceHelper.getWorkflowPermissionList();
            // Flat list of every transaction across all "P" groups, later sorted and then split by
            // staff ID.
            List<WfPermissionDetails> workflowPermissionDetails = new ArrayList<>();
            // Buckets keyed by the staff ID string. Being a HashMap, its key order is unspecified
            // until sortPermissionByComparator reorders it.
            HashMap<String, List<WfPermissionDetails>> sortPermissionDetailsList = new HashMap<>();

            // A null response or null data skips the work, and a null request list throws into the
            // outer catch. When there are no groups at all, the store call below is skipped, so
            // the stored permission list is left as it was. When groups exist but none is named
            // "P", an empty map is stored instead.
            if (response != null && response.getData() != null && response.getData().getRequest().size() > 0) {
                for (int i = 0; i < response.getData().getRequest().size(); i++) {
                    // The comparison ignores case, so a group named "p" is taken as well.
                    if ("P".equalsIgnoreCase(response.getData().getRequest().get(i).getRequestName())) {
                        for (int j = 0; j < response.getData().getRequest().get(i).getRequest().size(); j++) {
                            for (int k = 0; k < response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size(); k++) {
                                final String employeeName = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getEmployeeName();
                                final String departmentName = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDepartmentName();
                                final String fromTime = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFromTime();
                                final String toTime = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getToTime();
                                // The English field is used only when the app language equals "en"
                                // ignoring case; any other value selects getPermissionTypeAR. A
                                // null language throws and aborts the whole list.
                                final String permissionType = basePreferenceHelper.getApplicationLanguage().equalsIgnoreCase("en") ? response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionType() : response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionTypeAR();
                                final String permissionDate = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionDate();
                                final String taskName = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStepName();
                                final String taskID = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getTaskID();
                                final String incidentNo = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getIncidentNo();
                                // The incident number is cut at its first dot, so "1234.0" gives
                                // "1234". With no dot, it is kept as it is.
                                final String requestID = beforeDot(incidentNo);
                                final String duration = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDuration();
                                // String.valueOf turns the staff ID into the String that becomes
                                // the grouping key, so beans with the same ID land in the same
                                // bucket.
                                final String staffId = String.valueOf(response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStaffID());
                                final String hrmonthno = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                final String permissionReason = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionReason();
                                // The month number is cut at its first dot in the same way, so
                                // "7.0" gives "7", and kept as it is without a dot. A null value
                                // aborts the whole list through the outer catch.
                                final String monthNo = beforeDot(hrmonthno);
                                // These four counts and the next flag belong to the request entry,
                                // not the transaction, so every transaction of one entry carries
                                // identical values.
                                final int personalCount = response.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                                final int officialCount = response.getData().getRequest().get(i).getRequest().get(j).getOffical();
                                final int prConsumed = response.getData().getRequest().get(i).getRequest().get(j).getPRCONSUMED();
                                final int orConsumed = response.getData().getRequest().get(i).getRequest().get(j).getORCONSUMED();
                                final int permissionGroup = response.getData().getRequest().get(i).getRequest().get(j).getFlag();
                                // The number of transactions in this request entry. For example,
                                // an entry with three transactions gives 3 on each of its three
                                // beans.
                                final int permissionCount = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size();
                                // The transaction's own flag, separate from the entry-level flag
                                // used for permissionGroup and lowBalance.
                                final int count = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFlag();
                                final boolean lowBalance = isLowBalance(response.getData().getRequest().get(i).getRequest().get(j).getFlag());
                                boolean isAttachment;
                                // Only the first attachment is examined. The result is true only
                                // when the list is non-empty and the first file has both a
                                // non-empty name and a non-empty path. The inner catch means a
                                // null attachment list yields false for this transaction instead
                                // of aborting the whole list.
                                try {
                                    isAttachment = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().size() > 0 && !TextUtils.isEmpty(response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isAttachment = false;
                                }

                                // The seventh constructor argument is false for every bean built
                                // here.
                                WfPermissionDetails workflowPermissionDetail = new WfPermissionDetails(employeeName, departmentName, fromTime, toTime, permissionType, permissionDate, false, taskName, taskID, requestID, staffId, monthNo, duration, officialCount, personalCount, permissionCount, count, isAttachment, permissionReason, lowBalance, prConsumed, orConsumed, permissionGroup);
                                workflowPermissionDetails.add(workflowPermissionDetail);
                            }
                        }
                    }
                }

                // Sorting must come before grouping. Grouping appends in list order, so each staff
                // member's bucket inherits the comparator's order.
                Collections.sort(workflowPermissionDetails, new PermissionListComparator());

                // For example, sorted beans A (staff "5"), B (staff "7") and C (staff "5") give
                // {"5": [A, C], "7": [B]}. The first and last branches both start a new bucket,
                // and the middle one appends to the existing bucket. Every bucket therefore holds
                // at least one bean, which the get(0) in the name comparison relies on.
                for (int i = 0; i < workflowPermissionDetails.size(); i++) {
                    if (sortPermissionDetailsList.size() == 0) {
                        List<WfPermissionDetails> permissionDetails = new ArrayList<>();
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    } else if (sortPermissionDetailsList.containsKey(workflowPermissionDetails.get(i).getStaffID())) {
                        List<WfPermissionDetails> permissionDetails = sortPermissionDetailsList.get(workflowPermissionDetails.get(i).getStaffID());
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    } else {
                        List<WfPermissionDetails> permissionDetails = new ArrayList<>();
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    }
                }

                // Passing true orders the buckets ascending by their first bean's employee name.
                // The returned LinkedHashMap keeps that order when stored.
                basePreferenceHelper.putPermissionListLatest(sortPermissionByComparator(sortPermissionDetailsList, true));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the absent justification list from groups named "A", using the same group, request
     * entry and transaction nesting as the permission list. Here the bean is a
     * WfJustificationDetails, and rowCount comes from the transaction's request ID. There are no
     * consumed counts, group flag or low-balance flag. Storage follows the same rules: no groups
     * skips the store call, and an exception stores nothing.
     */
    private static void prepareWorkFlowListForAbsentJustification(BasePreferenceHelper basePreferenceHelper) {

        try {
            WorkflowProcessListWebResponse response = basePreferenceHelper.getWorkflowPermissionList();
            List<WfJustificationDetails> workflowPermissionDetails = new ArrayList<>();
            HashMap<String, List<WfJustificationDetails>> sortPermissionDetailsList = new HashMap<>();

            // Same guard as the permission list: a null request list throws into the outer catch,
            // and an empty one skips storing.
            if (response != null && response.getData() != null && response.getData().getRequest().size() > 0) {
                for (int i = 0; i < response.getData().getRequest().size(); i++) {
                    if ("A".equalsIgnoreCase(response.getData().getRequest().get(i).getRequestName())) {
                        for (int j = 0; j < response.getData().getRequest().get(i).getRequest().size(); j++) {
                            for (int k = 0; k < response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size(); k++) {
                                final String employeeName = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getEmployeeName();
                                final String departmentName = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDepartmentName();
                                final String fromTime = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFromTime();
                                final String toTime = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getToTime();
                                // Same language choice as the permission list: only "en", in any
                                // case, picks the English field.
                                final String permissionType = basePreferenceHelper.getApplicationLanguage().equalsIgnoreCase("en") ? response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionType() : response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionTypeAR();
                                final String permissionDate = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionDate();
                                final String taskName = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStepName();
                                final String taskID = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getTaskID();
                                final String incidentNo = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getIncidentNo();
                                final String requestID = beforeDot(incidentNo);
                                final String duration = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDuration();
                                final String staffId = String.valueOf(response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStaffID());
                                final String hrmonthno = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                final String permissionReason = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionReason();
                                final String monthNo = beforeDot(hrmonthno);
                                final int personalCount = response.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                                final int officialCount = response.getData().getRequest().get(i).getRequest().get(j).getOffical();
                                // Counts transactions per request entry, so all beans of one entry
                                // share this value.
                                final int permissionCount = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size();
                                final int count = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFlag();
                                // An int read from the transaction, kept apart from the requestID
                                // string that is derived from the incident number.
                                final int rowCount = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getRequestID();
                                boolean isAttachment;
                                // Only the first attachment counts, and a failure here gives false
                                // for this one transaction.
                                try {
                                    isAttachment = response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().size() > 0 && !TextUtils.isEmpty(response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(response.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isAttachment = false;
                                }

                                WfJustificationDetails workflowPermissionDetail = new WfJustificationDetails(employeeName, departmentName, fromTime, toTime, permissionType, permissionDate, false, taskName, taskID, requestID, staffId, monthNo, duration, officialCount, personalCount, permissionCount, count, isAttachment, permissionReason, rowCount);
                                workflowPermissionDetails.add(workflowPermissionDetail);
                            }
                        }
                    }
                }

                // Sorting with JustificationListComparator before grouping lets each staff bucket
                // keep the comparator's order.
                Collections.sort(workflowPermissionDetails, new JustificationListComparator());

                // Groups by staff ID exactly as for permissions, so every bucket gets at least one
                // bean.
                for (int i = 0; i < workflowPermissionDetails.size(); i++) {
                    if (sortPermissionDetailsList.size() == 0) {
                        List<WfJustificationDetails> permissionDetails = new ArrayList<>();
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    } else if (sortPermissionDetailsList.containsKey(workflowPermissionDetails.get(i).getStaffID())) {
                        List<WfJustificationDetails> permissionDetails = sortPermissionDetailsList.get(workflowPermissionDetails.get(i).getStaffID());
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    } else {
                        List<WfJustificationDetails> permissionDetails = new ArrayList<>();
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    }
                }

                // Stored with buckets ascending by the first bean's employee name.
                basePreferenceHelper.putAbsentJustificationListLatest(sortJustificationByComparator(sortPermissionDetailsList, true));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the average justification list from groups named "J". Unlike the other two builders,
     * these groups have only two levels. Each entry under the group is itself the record, with no
     * transaction details, so every field is read from the entry, including the attachments and
     * the two average strings. It uses the WfJustificationDetails constructor that takes both
     * averages before the reason.
     */
    private static void prepareWorkFlowListForAverageJustification(BasePreferenceHelper basePreferenceHelper) {

        try {
            WorkflowProcessListWebResponse response = basePreferenceHelper.getWorkflowPermissionList();
            List<WfJustificationDetails> workflowPermissionDetails = new ArrayList<>();
            HashMap<String, List<WfJustificationDetails>> sortPermissionDetailsList = new HashMap<>();

            if (response != null && response.getData() != null && response.getData().getRequest().size() > 0) {
                for (int i = 0; i < response.getData().getRequest().size(); i++) {
                    if ("J".equalsIgnoreCase(response.getData().getRequest().get(i).getRequestName())) {
                        // Index k walks the group's entries directly, since there is no
                        // transaction level here.
                        for (int k = 0; k < response.getData().getRequest().get(i).getRequest().size(); k++) {
                            final String employeeName = response.getData().getRequest().get(i).getRequest().get(k).getEmployeeName();
                            final String departmentName = response.getData().getRequest().get(i).getRequest().get(k).getDepartmentName();
                            final String fromTime = response.getData().getRequest().get(i).getRequest().get(k).getFromTime();
                            final String toTime = response.getData().getRequest().get(i).getRequest().get(k).getToTime();
                            final String permissionType = basePreferenceHelper.getApplicationLanguage().equalsIgnoreCase("en") ? response.getData().getRequest().get(i).getRequest().get(k).getPermissionType() : response.getData().getRequest().get(i).getRequest().get(k).getPermissionTypeAR();
                            final String permissionDate = response.getData().getRequest().get(i).getRequest().get(k).getPermissionDate();
                            final String taskName = response.getData().getRequest().get(i).getRequest().get(k).getStepName();
                            final String taskID = response.getData().getRequest().get(i).getRequest().get(k).getTaskID();
                            final String incidentNo = response.getData().getRequest().get(i).getRequest().get(k).getIncidentNo();
                            final String requestID = beforeDot(incidentNo);
                            final String duration = response.getData().getRequest().get(i).getRequest().get(k).getDuration();
                            final String staffId = String.valueOf(response.getData().getRequest().get(i).getRequest().get(k).getStaffID());
                            final String hrmonthno = response.getData().getRequest().get(i).getRequest().get(k).getHR_MONTHNOINT();
                            final String permissionReason = response.getData().getRequest().get(i).getRequest().get(k).getPermissionReason();
                            final String avgWithoutPermission = response.getData().getRequest().get(i).getRequest().get(k).getAverageWithoutPermission();
                            final String avgWithPermission = response.getData().getRequest().get(i).getRequest().get(k).getAverageWithPermission();
                            final String monthNo = beforeDot(hrmonthno);
                            final int personalCount = response.getData().getRequest().get(i).getRequest().get(k).getPersonal();
                            final int officialCount = response.getData().getRequest().get(i).getRequest().get(k).getOffical();
                            // This is the number of entries in the whole "J" group, not a
                            // per-employee count. For example, every bean from a group of 4
                            // entries gets 4.
                            final int permissionCount = response.getData().getRequest().get(i).getRequest().size();
                            final int count = response.getData().getRequest().get(i).getRequest().get(k).getFlag();
                            // rowCount is the entry's request ID, read as an int.
                            final int rowCount = response.getData().getRequest().get(i).getRequest().get(k).getRequestID();
                            boolean isAttachment;
                            try {
                                // Same first-attachment rule, read from the entry itself; a
                                // failure gives false for this entry only.
                                isAttachment = response.getData().getRequest().get(i).getRequest().get(k).getAttachmentFiles().size() > 0 && !TextUtils.isEmpty(response.getData().getRequest().get(i).getRequest().get(k).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(response.getData().getRequest().get(i).getRequest().get(k).getAttachmentFiles().get(0).getFilePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                isAttachment = false;
                            }

                            WfJustificationDetails workflowPermissionDetail = new WfJustificationDetails(employeeName, departmentName, fromTime, toTime, permissionType, permissionDate, false, taskName, taskID, requestID, staffId, monthNo, duration, officialCount, personalCount, permissionCount, count, isAttachment, avgWithoutPermission, avgWithPermission, permissionReason, rowCount);
                            workflowPermissionDetails.add(workflowPermissionDetail);
                        }
                    }
                }

                // Shares JustificationListComparator with the absent list, so bucket contents
                // follow the same order.
                Collections.sort(workflowPermissionDetails, new JustificationListComparator());

                // Same staff ID grouping, giving non-empty buckets for the name sort.
                for (int i = 0; i < workflowPermissionDetails.size(); i++) {
                    if (sortPermissionDetailsList.size() == 0) {
                        List<WfJustificationDetails> permissionDetails = new ArrayList<>();
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    } else if (sortPermissionDetailsList.containsKey(workflowPermissionDetails.get(i).getStaffID())) {
                        List<WfJustificationDetails> permissionDetails = sortPermissionDetailsList.get(workflowPermissionDetails.get(i).getStaffID());
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    } else {
                        List<WfJustificationDetails> permissionDetails = new ArrayList<>();
                        permissionDetails.add(workflowPermissionDetails.get(i));
                        sortPermissionDetailsList.put(workflowPermissionDetails.get(i).getStaffID(), permissionDetails);
                    }
                }

                // Stored ascending by each bucket's first employee name; an exception anywhere
                // above skips this store.
                basePreferenceHelper.putAverageJustificationListLatest(sortJustificationByComparator(sortPermissionDetailsList, true));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * True exactly when the flag is below 420. Integer division truncates toward zero, so 419 / 60
     * is 6 (true), 420 / 60 is 7 (false), and any negative flag gives 0 or less (true).
     */
    private static boolean isLowBalance(int flag) {
        return (flag / 60) < 7;
    }

    /**
     * Returns the text before the first dot, so an incident or month number "1234.0" gives "1234".
     * A value without a dot is returned whole.
     */
    public static String beforeDot(String value) {
        // indexOf with a String finds the first literal dot, so "1.2.3" gives "1". A leading dot
        // gives an empty string, for example ".5" gives "".
        int dot = value.indexOf(".");
        return dot >= 0 ? value.substring(0, dot) : value;
    }

    /**
     * Reorders map entries so iteration follows the employee name of each bucket's first bean:
     * ascending when order is true, descending when false. String.compareTo is case-sensitive and
     * compares UTF-16 code units, so "Beta" sorts before "alpha". A null name or an empty bucket
     * throws. The input map's own mappings are not changed.
     */
    public static HashMap<String, List<WfPermissionDetails>> sortPermissionByComparator(HashMap<String, List<WfPermissionDetails>> unsortMap, final boolean order) {

        // The entries are copied into a list because a HashMap cannot be sorted in place.
        List<Map.Entry<String, List<WfPermissionDetails>>> list = new LinkedList<>(unsortMap.entrySet());

        // Sorting the list by the employee name of each entry's first value
        Collections.sort(list, new Comparator<Map.Entry<String, List<WfPermissionDetails>>>() {
            @Override
            public int compare(Map.Entry<String, List<WfPermissionDetails>> o1,
                               Map.Entry<String, List<WfPermissionDetails>> o2) {
                // Collections.sort is stable, so buckets whose first names compare equal keep the
                // HashMap's iteration order, which is unspecified.
                if (order) {
                    return o1.getValue().get(0).getEmployeeName().compareTo(o2.getValue().get(0).getEmployeeName());
                } else {
                    return o2.getValue().get(0).getEmployeeName().compareTo(o1.getValue().get(0).getEmployeeName());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        HashMap<String, List<WfPermissionDetails>> sortedMap = new LinkedHashMap<>();
        // Keys come from a map and are therefore unique, so each put adds a new entry at the end
        // in sorted order.
        for (Map.Entry<String, List<WfPermissionDetails>> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        // Declared as HashMap but is a LinkedHashMap, so iterating this object follows the sorted
        // order.
        return sortedMap;
    }

    /**
     * Works like sortPermissionByComparator but for justification beans. It orders entries
     * ascending or descending by the first bean's employee name, case-sensitively, and throws on a
     * null name or an empty bucket.
     */
    public static HashMap<String, List<WfJustificationDetails>> sortJustificationByComparator(HashMap<String, List<WfJustificationDetails>> unsortMap, final boolean order) {

        List<Map.Entry<String, List<WfJustificationDetails>>> list = new LinkedList<>(unsortMap.entrySet());

        // Sorting the list by the employee name of each entry's first value
        Collections.sort(list, new Comparator<Map.Entry<String, List<WfJustificationDetails>>>() {
            @Override
            public int compare(Map.Entry<String, List<WfJustificationDetails>> o1,
                               Map.Entry<String, List<WfJustificationDetails>> o2) {
                // Ties keep the input map's unspecified iteration order, because the sort is
                // stable.
                if (order) {
                    return o1.getValue().get(0).getEmployeeName().compareTo(o2.getValue().get(0).getEmployeeName());
                } else {
                    return o2.getValue().get(0).getEmployeeName().compareTo(o1.getValue().get(0).getEmployeeName());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        HashMap<String, List<WfJustificationDetails>> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, List<WfJustificationDetails>> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        // The LinkedHashMap preserves the sorted insertion order for whoever stores or iterates
        // it.
        return sortedMap;
    }

}
