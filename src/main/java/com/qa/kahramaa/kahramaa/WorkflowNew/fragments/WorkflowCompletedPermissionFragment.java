/*
 * Builds the list of completed permission requests from the workflow response cached in
 * preferences and shows one list row per staff ID. populateDta turns each transaction of every "P"
 * request group into a WfPermissionDetails row, sorts the rows, and groups them into a map from
 * staff ID to that staff member's rows. The map and its key list go to
 * WorkFlowCompletedPermissionAdapter, where a tap opens that staff member's individual screen. The
 * adapter can also report a low balance, which shows an info banner. The arguments come from
 * newInstance: onCreate reads the employee ID and onViewCreated reads the position before it
 * builds the list.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowCompletedPermissionAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class WorkflowCompletedPermissionFragment extends BaseFragment {
	@InjectView(R.id.attendance_list)
	RecyclerView attendance_list;
	@InjectView(R.id.empty)
	TextView empty;
	private WorkflowProcessListWebResponse workFlowAttendanceList;
	private LinearLayoutManager linearLayoutManager;
	private WorkFlowCompletedPermissionAdapter workFlowCompletedPermissionAdapter;
	/**
	 * Bundle keys that newInstance writes and that onCreate and onViewCreated read back.
	 */
	public static String EID = "eId";
	public static String POS = "position";
	String processType = "H";
	String employeeId = "";
	private ArrayList<ProcessDetails> processDetailsArrayList;
	Animation slideUp;
	Animation slideDown;
	@InjectView(R.id.coordinatorLayout)
	private CoordinatorLayout coordinatorLayout;
	@InjectView(R.id.permission_exceed_info_layout)
	private LinearLayout permission_exceed_info_layout;
	@InjectView(R.id.ll_workflow)
	private RelativeLayout ll_workflow;
	@InjectView(R.id.tv_approve)
	private TextView tv_approve;
	@InjectView(R.id.tv_reject)
	private TextView tv_reject;
	int itemPosition;

	/**
	 * Puts the employee ID and list position into the arguments. Both lifecycle methods call
	 * getArguments() without a null check, so a fragment created another way would throw there.
	 */
	public static WorkflowCompletedPermissionFragment newInstance(String employeeID,int position) {
		WorkflowCompletedPermissionFragment fragment = new WorkflowCompletedPermissionFragment();
		Bundle bd = new Bundle();
		bd.putString(EID, employeeID);
		bd.putInt(POS,position);
		fragment.setArguments(bd);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_workflow_permission, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getTitleBar().showTitleBar();
		getFooterBar().hideFooterBar();
		getTitleBar().setSubHeading(getString(R.string.permission_title_dashboard));
		getTitleBar().hideHeaderImage();
		getTitleBar().hideSettingBtn();
		getTitleBar().showBackButton();
		// Reading from the arguments here means the value is restored whenever the fragment is
		// recreated from its arguments.
		itemPosition = getArguments().getInt(POS);

		slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
		slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);

		linearLayoutManager = new LinearLayoutManager(getDockActivity());
		attendance_list.setHasFixedSize(true);
		attendance_list.setLayoutManager(linearLayoutManager);
		processDetailsArrayList = new ArrayList<>();
		LinearLayoutManager llm = new LinearLayoutManager(getDockActivity());
		attendance_list.setLayoutManager(llm);
		// Adds a vertical divider between rows.
		attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
		attendance_list.setItemAnimator(new DefaultItemAnimator());
		// Runs after the RecyclerView has its layout manager, so the adapter set inside
		// populateDta binds to a list that is ready to lay out.
		populateDta();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Logs only when a non-empty employee ID is stored. A non-numeric ID makes parseInt
			// throw, and the catch below lets resume go on without logging.
			if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
				KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.work_flow_permission), Integer.parseInt(prefHelper.getEmpId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setListeners() {
		ll_workflow.setOnClickListener(this);
		tv_approve.setOnClickListener(this);
		tv_reject.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Turns dp into pixels using the screen density and drops any fraction, e.g. 8 dp at density
	 * 1.5 gives 12 px.
	 */
	private int dp2px(int dp) {
		return (int)
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						dp,
						getResources().getDisplayMetrics());
	}

	/**
	 * Treats the value as minutes and uses integer division, so the cut-off is 420. For example,
	 * 419 / 60 = 6 gives true and 420 / 60 = 7 gives false. Negative values above -60 also divide
	 * to 0, which gives true.
	 */
	private boolean isLowBalance(int balance) {
		int hour = balance / 60;
		if (hour < 7)
			return true;
		else return false;
	}

	/**
	 * Flat list of every permission row. It is rebuilt each time populateDta reaches its main
	 * branch.
	 */
	List<WfPermissionDetails> wfPermissionDetailsArray;

	/**
	 * If the cached response is null or has no request groups, nothing is changed, so the empty
	 * view keeps its layout state. A null part of the response throws and lands in the catch at
	 * the end.
	 */
	private void populateDta() {

		try {
			List<String> staffNoList = new ArrayList<>();
			HashMap<String, List<WfPermissionDetails>> stringListHashMap = new HashMap<>();
			workFlowAttendanceList = prefHelper.getWorkflowCompletedPermissionList();
			if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
				empty.setVisibility(View.GONE);
				wfPermissionDetailsArray = new ArrayList<>();
				for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
					// Only groups whose name equals "P", ignoring case, add rows. All other
					// request groups are skipped.
					if ("P".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequestName())) {
						// Here k walks the employee requests in the group and j walks each
						// request's transactions. Each transaction becomes exactly one row.
						for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); k++)
							for (int j = 0; j < workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().size(); j++) {
								String employeeName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getEmployeeName();
								String departmentName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getDepartmentName();
								String fromTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getFromTime();
								String toTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getToTime();

								String permissionType;

								// Uses the English permission type when the app language is "en"
								// and the Arabic field for any other language.
								if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
									permissionType = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getPermissionType();
								} else {
									permissionType = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getPermissionTypeAR();
								}

								String permissionDate = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getPermissionDate();
								boolean isSelected = false;
								String stepName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getStepName();
								String taskId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getTaskID();
								String incidentNo = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getIncidentNo();
								// Keeps the text before the first dot, e.g. "1234.0" becomes
								// "1234". If there is no dot, the value is kept as it is.
								String new_incidentNo = PermissionUtil.beforeDot(incidentNo);
								String duration = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getDuration();
								String staffID = String.valueOf(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getStaffID());
								String month = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getHR_MONTHNOINT();
								String reason = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getPermissionReason();
								// Same trimming as the incident number, e.g. "5.0" becomes "5",
								// kept as it is when the dot is missing.
								String new_month = PermissionUtil.beforeDot(month);

								// These totals belong to request k, so every transaction row of
								// that request carries the same values. totalRequest is the number
								// of transactions in it, e.g. 3 for a request with three
								// transactions.
								int officialLeave = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getOffical();
								int personalLeave = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPersonal();
								int totalRequest = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().size();
								int consumedPrTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPRCONSUMED();
								int consumedOrTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getORCONSUMED();
								int flag = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getFlag();
								// The transaction's own flag is passed to the row as its balance.
								int balance = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getFlag();

								// Worked from the request-level flag, so every row of request k
								// gets the same result.
								boolean isLowBalance = isLowBalance(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getFlag());

								boolean isAttachmentAvailable;
								// An attachment counts only when the first file has both a
								// non-empty name and a non-empty path. If the attachment list is
								// null, the call throws and this inner catch marks the row as
								// having no attachment, without dropping the rest of the list.
								try {
									if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getAttachmentFiles().size() > 0
											&& !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getAttachmentFiles().get(0).getFileName())
											&& !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().get(j).getAttachmentFiles().get(0).getFilePath())) {
										isAttachmentAvailable = true;
									} else {
										isAttachmentAvailable = false;
									}
								} catch (Exception e) {
									isAttachmentAvailable = false;
									e.printStackTrace();
								}

								// New rows always start unselected.
								WfPermissionDetails wfPermissionDetails = new WfPermissionDetails(employeeName, departmentName, fromTime, toTime, permissionType, permissionDate, isSelected,
										stepName, taskId, new_incidentNo, staffID, new_month, duration, officialLeave, personalLeave, totalRequest, balance, isAttachmentAvailable,
										reason, isLowBalance, consumedPrTime, consumedOrTime, flag);
								wfPermissionDetailsArray.add(wfPermissionDetails);
							}
					}
				}

				// Sorting happens before grouping, so each staff member's list keeps the
				// comparator's order. Rows are appended in sorted order, e.g. sorted rows A1, B1,
				// A2 give A → [A1, A2] and B → [B1].
				PermissionListComparator pc = new PermissionListComparator();
				Collections.sort(wfPermissionDetailsArray,pc);

				// group the permissions by staff id
				for (int j = 0; j < wfPermissionDetailsArray.size(); j++) {
					// Each row is appended to the list for its staff ID, and a new list is created
					// the first time an ID is seen. The empty-map branch and the missing-key
					// branch do the same thing.
					if (stringListHashMap.size() == 0) {
						List<WfPermissionDetails> wfPermissionDetails = new ArrayList<>();
						wfPermissionDetails.add(wfPermissionDetailsArray.get(j));
						stringListHashMap.put(wfPermissionDetailsArray.get(j).getStaffID(), wfPermissionDetails);
					} else {
						if (stringListHashMap.containsKey(wfPermissionDetailsArray.get(j).getStaffID())) {
							List<WfPermissionDetails> attendances = stringListHashMap.get(wfPermissionDetailsArray.get(j).getStaffID());
							attendances.add(wfPermissionDetailsArray.get(j));
							stringListHashMap.put(wfPermissionDetailsArray.get(j).getStaffID(), attendances);
						} else {
							List<WfPermissionDetails> items1 = new ArrayList<>();
							items1.add(wfPermissionDetailsArray.get(j));
							stringListHashMap.put(wfPermissionDetailsArray.get(j).getStaffID(), items1);
						}
					}
				}

				// The map is replaced by the result of PermissionUtil. staffNoList then takes that
				// map's key order, and this order becomes the row order of the adapter.
				stringListHashMap=PermissionUtil.sortPermissionByComparator(stringListHashMap,true);

				staffNoList.addAll(stringListHashMap.keySet());

				// The adapter gets both the key list and the map, and row position pos stands for
				// staffNoList.get(pos).
				workFlowCompletedPermissionAdapter = new WorkFlowCompletedPermissionAdapter(getDockActivity(), staffNoList, stringListHashMap);
				attendance_list.setAdapter(workFlowCompletedPermissionAdapter);
				workFlowCompletedPermissionAdapter.setOnItemClickListener(new WorkFlowCompletedPermissionAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						// Opens the individual screen for the staff ID at the tapped position,
						// added on top of the current fragment.
						getDockActivity().addDockableFragment(WorkflowCompletedPermissionIndividual.newInstance(staffNoList.get(pos)));
					}

					@Override
					public void onItemChecked(int pos, boolean isChecked) {
					}

					@Override
					public void onLowBalanceAvailable() {
						// Once shown, the banner is hidden again only by the catch below.
						permission_exceed_info_layout.setVisibility(View.VISIBLE);
					}
				});
			}
		} catch (Exception e) {
			// Any exception while building the list lands here. The banner is hidden and the
			// empty view is shown again.
			permission_exceed_info_layout.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		employeeId = (String) getArguments().getSerializable(EID);
	}

}
