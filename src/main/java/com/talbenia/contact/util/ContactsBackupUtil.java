/*
 * Backs up, compares and restores Android contacts. loadLocalContacts reads the contacts
 * provider's data rows into one ContactsBackBean per raw contact, packing each kind of detail into
 * a '|'-joined string of colon-separated fields. uploadBackup serializes all of those beans to a
 * server, and listBackups, fetchBackupInfo and fetchContactBean read backups back, deserializing
 * only the classes BackupObjectInputStream lists. mergeContacts checks a backed-up contact against
 * same-named local ones through mergeField, which walks the fields in a fixed order and leaves its
 * verdicts in the shared static mergeResults list. applyContacts writes beans back to the provider
 * in batches, and toContactsInfo turns a bean into a ContactsInfo for display; both parse the same
 * positional layout that loadLocalContacts writes.
 */
package com.talbenia.contact.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.talbenia.contact.model.BackupFileInfo;
import com.talbenia.contact.model.ContactsInfo;
import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contacts.model.ContactsBackBean;
import com.talbenia.contacts.model.ContactsBackUtilBean;
import com.app.contacts.BackUpAndRevertActivity;
import com.app.contacts.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsBackupUtil {

	/**
	 * Number of contacts put into the most recent uploadBackup request; it keeps its previous
	 * value when uploadBackup returns before the contacts are collected.
	 */
	private static int contactCount;

	/**
	 * Verdicts of the current mergeContacts run, each a single-entry map from a contact to a
	 * Boolean. mergeContacts clears it, mergeField adds to it through recordMergeResult, and
	 * mergeContacts then reads it back. One mergeField call adds at most one record, because every
	 * path that records a verdict also ends the comparison or is its final step.
	 */
	private static List mergeResults = new ArrayList();

	private static SQLiteDatabase database = null;

	public static int getContactCount() {
		return contactCount;
	}

	/**
	 * 通过姓名获取联系人
	 *
	 * @param allContacts
	 * @param name
	 */
	public static List getContactsByName(Map allContacts, String name) {
		// Linear scan over every value of the map; matching is exact and case-sensitive, beans
		// with a null or empty name are skipped, and the result follows the map's iteration order.
		// Returns an empty list when nothing matches.
		List contacts = new ArrayList();
		Iterator iters = allContacts.values().iterator();
		ContactsBackBean conBack = null;
		while (iters.hasNext()) {
			conBack = (ContactsBackBean) iters.next();
			if (!TextUtils.isEmpty(conBack.getName()) && conBack.getName().equals(name)) {
				contacts.add(conBack);
			}

		}
		return contacts;
	}

	/**
	 * Key:联系人 Value:（是否需要覆盖）
	 *
	 * @param context
	 * @param mSameNameContacts
	 * @param conBack
	 * @return 是否需要更新
	 */
	public static Map mergeContacts(Context context, List mSameNameContacts,
									ContactsBackBean conBack) {
		// Ends with at most one entry: a contact from the first verdict and whether the local
		// contact was changed and should be written back.
		Map mergedFlag = new HashMap();
		List contacts = new ArrayList();
		mergeResults.clear();
		// Without a caller-supplied candidate list, the candidates are the local contacts whose
		// structured name equals the backed-up name exactly, loaded through the bound single-name
		// query.
		if (mSameNameContacts == null || mSameNameContacts.size() == 0) {
			contacts.addAll(loadLocalContacts(context, conBack.getName(), false, false).values());
		} else {
			contacts.addAll(mSameNameContacts);
		}

		if (contacts.size() > 0) {
			// Each candidate is compared from the phone field onward with update false. mergeField
			// changes the candidate bean in place when it adopts backup values, so beans passed in
			// through mSameNameContacts come back modified.
			for (int i = 0; i < contacts.size(); i++) {
				mergeField(1, (ContactsBackBean) contacts.get(i), conBack, false);

			}
			// The result is filled only when every candidate produced a verdict; if any comparison
			// ended without recording one (two different photos, or nothing to change), an empty
			// map is returned. Only the first verdict is read because both branches leave the
			// loop. A true verdict is keyed by the updated local bean, a false one by the backup
			// bean. Example: records (local A, true) then (backup, false) give {A: true}.
			if (mergeResults.size() == contacts.size()) {
				for (Iterator iter = mergeResults.iterator(); iter.hasNext(); ) {
					Map merge = (Map) iter.next();
					List values = new ArrayList(merge.values());
					List keys = new ArrayList(merge.keySet());
					if ((Boolean) values.get(0)) {
						mergedFlag.put((ContactsBackBean) keys.get(0), true);
						break;
					} else {
						mergedFlag.put((ContactsBackBean) keys.get(0), false);
						break;
					}
				}
			}
			return mergedFlag;
		} else {
			// No local contact carries this name, so the backup contact itself is returned with
			// false.
			mergedFlag.put(conBack, false);
			return mergedFlag;
		}
	}

	/**
	 * 合并联系人，从page指定的字段开始逐项比较
	 *
	 * @param page
	 * @param oldContact
	 * @param conBack
	 * @param update
	 */
	private static void mergeField(int page, ContactsBackBean oldContact, ContactsBackBean conBack,
								   boolean update) {
		// flag turns true whenever oldContact takes a backup value; reaching case 16 with flag
		// still true records the updated oldContact as true. Cases are entered at page and run
		// into each other on purpose: a labelled break such as break phone leaves only that
		// field's block and moves on to the next case, while a plain break leaves the whole switch
		// and ends the comparison, normally right after a false verdict. Pages 7, 13 and any value
		// outside 1 to 16 match no case and compare nothing.
		boolean flag = update;
		switch (page) {
			case 1: // 电话
			phone: {
				String oldPhoneStr = oldContact.getPhone();
				String conPhoneStr = conBack.getPhone();

				// Equal strings, or both absent, need no work. Otherwise each '|'-joined entry is
				// reduced to index 3, the number, so entries that differ only in type, label or
				// primary flag count as equal. Example: 'M:2:2:111:0|M:3:3:222:1' becomes [111,
				// 222].
				if ((oldPhoneStr != null && oldPhoneStr.equals(conPhoneStr))
						|| (oldPhoneStr == null && conPhoneStr == null)) break phone;

				String[] oldPhoneList = new String[0];
				String[] conPhoneList = new String[0];
				// When only the backup has phones they are copied over; the local variable stays
				// null, so the old list stays empty and the size check below adopts the backup
				// again through an empty subset. When only the local contact has phones they are
				// kept and the walk moves on.
				if (oldPhoneStr == null) {
					if (conPhoneStr == null) break phone;

					oldContact.setPhone(conPhoneStr);
					flag = true;
				} else if (conPhoneStr == null) {
					break phone;
				}

				if (oldPhoneStr != null) oldPhoneList = oldPhoneStr.split("\\|");
				if (conPhoneStr != null) conPhoneList = conPhoneStr.split("\\|");
				List oldPhoneLabelAndNumbers = new ArrayList();
				List conPhoneLabelAndNumbers = new ArrayList();

				for (String phone : oldPhoneList) {
					oldPhoneLabelAndNumbers.add(phone.split("\\:")[3]);
				}

				for (String phone : conPhoneList) {
					conPhoneLabelAndNumbers.add(phone.split("\\:")[3]);
				}

				// Subset rule shared by the list-like fields: if the backup has more values and
				// contains every local one, its string replaces the local one; if the local side
				// has at least as many values and contains every backup one, the local string
				// stays; otherwise the contacts conflict and the walk stops with a false verdict.
				// Example: local [111] with backup [111, 222] adopts the backup, while local [111]
				// with backup [222] conflicts. containsAll ignores how often a value occurs.
				if (oldPhoneLabelAndNumbers.size() < conPhoneLabelAndNumbers.size()) {
					if (!conPhoneLabelAndNumbers.containsAll(oldPhoneLabelAndNumbers)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setPhone(conPhoneStr);
						flag = true;
					}
				} else if (oldPhoneLabelAndNumbers.size() > conPhoneLabelAndNumbers.size()) {
					if (!oldPhoneLabelAndNumbers.containsAll(conPhoneLabelAndNumbers)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldPhoneLabelAndNumbers.containsAll(conPhoneLabelAndNumbers)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 2: // 地址
			address: {
				String oldAddressStr = oldContact.getAddress();
				String conAddressStr = conBack.getAddress();

				// Addresses follow the phone rules, compared on index 3, the formatted address
				// text; an address only on the local side is kept and the walk continues.
				if ((oldAddressStr != null && oldAddressStr.equals(conAddressStr))
						|| (oldAddressStr == null && conAddressStr == null)) break address;

				if (oldAddressStr == null) {
					if (conAddressStr == null) break address;

					oldContact.setAddress(conAddressStr);
					flag = true;
				} else if (conAddressStr == null) {
					break address;
				}

				String[] oldAddressList = new String[0];
				String[] conAddressList = new String[0];

				if (oldAddressStr != null) oldAddressList = oldAddressStr.split("\\|");
				if (conAddressStr != null) conAddressList = conAddressStr.split("\\|");
				List oldAddressLabelAndVal = new ArrayList();
				List conAddressLabelAndVal = new ArrayList();

				for (String address : oldAddressList) {
					oldAddressLabelAndVal.add(address.split("\\:")[3]);
				}

				for (String address : conAddressList) {
					conAddressLabelAndVal.add(address.split("\\:")[3]);
				}

				if (oldAddressLabelAndVal.size() < conAddressLabelAndVal.size()) {
					if (!conAddressLabelAndVal.containsAll(oldAddressLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setAddress(conAddressStr);
						flag = true;
					}
				} else if (oldAddressLabelAndVal.size() > conAddressLabelAndVal.size()) {
					if (!oldAddressLabelAndVal.containsAll(conAddressLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldAddressLabelAndVal.containsAll(conAddressLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 3: // 邮箱
			email: {
				String oldEmailStr = oldContact.getEmail();
				String conEmailStr = conBack.getEmail();

				if ((oldEmailStr != null && oldEmailStr.equals(conEmailStr))
						|| (oldEmailStr == null && conEmailStr == null)) break email;

				// Emails use the same subset rules on index 3. Copying the backup when the local
				// side has none does not set flag by itself; flag turns true in the size branch
				// below, where the empty old list is always a subset.
				if (oldEmailStr == null) {
					if (conEmailStr == null) break email;

					oldContact.setEmail(conEmailStr);
				} else if (conEmailStr == null) {
					break email;
				}

				String[] oldEmailList = new String[0];
				String[] conEmailList = new String[0];

				if (oldEmailStr != null) oldEmailList = oldEmailStr.split("\\|");
				if (conEmailStr != null) conEmailList = conEmailStr.split("\\|");
				List oldEmailLabelAndVal = new ArrayList();
				List conEmailLabelAndVal = new ArrayList();

				for (String email : oldEmailList) {
					oldEmailLabelAndVal.add(email.split("\\:")[3]);
				}

				for (String email : conEmailList) {
					conEmailLabelAndVal.add(email.split("\\:")[3]);
				}

				if (oldEmailLabelAndVal.size() < conEmailLabelAndVal.size()) {
					if (!conEmailLabelAndVal.containsAll(oldEmailLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setEmail(conEmailStr);
						flag = true;
					}
				} else if (oldEmailLabelAndVal.size() > conEmailLabelAndVal.size()) {
					if (!oldEmailLabelAndVal.containsAll(conEmailLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldEmailLabelAndVal.containsAll(conEmailLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 4: // 组织
				// Each side is reduced to a map of combined strings. With only the second map
				// present, each non-null value becomes ' |' plus that value; with both present,
				// only keys found in both are kept, as first value + '|' + second value; with only
				// the first map present, or neither, the combined map stays empty.
				Map oldOrganizationMap = oldContact.getOrganizationMap();
				Map oldOrganization2Map = oldContact.getOrganization2Map();
				Map oldOMap = new HashMap();
				if (oldOrganizationMap == null && oldOrganization2Map != null) {
					for (Iterator iter = oldOrganization2Map.keySet().iterator(); iter.hasNext(); ) {
						String organization2Key = (String) iter.next();
						if (oldOrganization2Map.get(organization2Key) != null) {
							oldOMap.put(organization2Key, " |"
									+ (String) oldOrganization2Map.get(organization2Key));
						}

					}
				} else if (oldOrganizationMap != null && oldOrganization2Map != null) {
					for (Iterator iter = oldOrganizationMap.keySet().iterator(); iter.hasNext(); ) {
						String organizationKey = (String) iter.next();
						if (oldOrganization2Map.get(organizationKey) == null) {
							continue;
						} else {
							oldOMap.put(organizationKey,
									(String) oldOrganizationMap.get(organizationKey) + "|"
											+ (String) oldOrganization2Map.get(organizationKey));
						}
					}
				}

				Map conOrganizationMap = conBack.getOrganizationMap();
				Map conOrganization2Map = conBack.getOrganization2Map();
				Map conOMap = new HashMap();

				// The backup side is reduced with exactly the same rules, so both combined maps
				// can be compared string by string.
				if (conOrganizationMap == null && conOrganization2Map != null) {
					Iterator iter = conOrganization2Map.keySet().iterator();
					while (iter.hasNext()) {
						String organization2Key = (String) iter.next();
						if (conOrganization2Map.get(organization2Key) != null) {
							conOMap.put(organization2Key, " |"
									+ (String) conOrganization2Map.get(organization2Key));
						}
					}
				} else if (conOrganizationMap != null && conOrganization2Map != null) {
					for (Iterator iter = conOrganizationMap.keySet().iterator(); iter.hasNext(); ) {
						String organizationKey = (String) iter.next();
						if (conOrganization2Map.get(organizationKey) == null) {
							continue;
						} else {
							conOMap.put(organizationKey,
									(String) conOrganizationMap.get(organizationKey) + "|"
											+ (String) conOrganization2Map.get(organizationKey));
						}
					}
				}

				// A local contact with no combined organizations takes both backup maps. With both
				// sides filled, whole combined strings are compared under the same subset rules as
				// the other list fields. If both are empty, or only the backup is empty, nothing
				// changes and the walk goes on to the IM field.
				if (oldOMap.size() == 0 && conOMap.size() != 0) {
					oldContact.setOrganizationMap(conOrganizationMap);
					oldContact.setOrganization2Map(conOrganization2Map);
					flag = true;
				} else if (oldOMap.size() != 0 && conOMap.size() != 0) {
					List oldOrganizationLabelAndValList = new ArrayList();
					List conOrganizationLabelAndValList = new ArrayList();

					for (Iterator iter = oldOMap.values().iterator(); iter.hasNext(); ) {
						String orgnization = (String) iter.next();
						oldOrganizationLabelAndValList.add(orgnization);
					}
					for (Iterator iter = conOMap.values().iterator(); iter.hasNext(); ) {
						String orgnization = (String) iter.next();
						conOrganizationLabelAndValList.add(orgnization);
					}

					if (oldOrganizationLabelAndValList.size() < conOrganizationLabelAndValList
							.size()) {
						if (!conOrganizationLabelAndValList.containsAll(oldOrganizationLabelAndValList)) {
							recordMergeResult(conBack, false);
							break;
						} else {
							oldContact.setOrganizationMap(conOrganizationMap);
							oldContact.setOrganization2Map(conOrganization2Map);
							flag = true;
						}
					} else if (oldOrganizationLabelAndValList.size() > conOrganizationLabelAndValList
							.size()) {
						if (!oldOrganizationLabelAndValList.containsAll(conOrganizationLabelAndValList)) {
							recordMergeResult(conBack, false);
							break;
						}
					} else {
						// Equal counts but different strings: each local first-map value, with
						// every ' :' removed (this drops the single-space placeholders written for
						// a blank company or title), is matched against the backup's combined
						// values. The first backup value it contains counts for the local side;
						// otherwise the first one that contains it counts for the backup side.
						// Example: local 'M:1:1:X:Y:0' against backup 'M:1:1:X:Y:0|Z' counts for
						// the backup.
						if (!oldOrganizationLabelAndValList.containsAll(conOrganizationLabelAndValList)) {
							int oldContainFlags = 0;
							int conContaitFlags = 0;
							for (Iterator iter = oldOrganizationMap.values().iterator(); iter
									.hasNext(); ) {
								String string = (String) iter.next();
								string = string.replaceAll(" :", "");
								for (Iterator iter2 = conOMap.values().iterator(); iter2.hasNext(); ) {
									String string2 = (String) iter2.next();
									string2 = string2.replaceAll(" :", "");
									if (!string.contains(string2)) {
										if (string2.contains(string)) {
											conContaitFlags++;
											break;
										}
									} else {
										oldContainFlags++;
										break;
									}

								}
							}

							// If every local entry covers a backup entry the local maps stay as
							// they are; else if every local entry is covered the backup maps are
							// adopted; otherwise the contacts conflict and the walk ends with a
							// false verdict.
							if (oldContainFlags >= oldOrganizationLabelAndValList.size()) {

							} else if (conContaitFlags >= oldOrganizationLabelAndValList.size()) {
								oldContact.setOrganizationMap(conOrganizationMap);
								oldContact.setOrganization2Map(conOrganization2Map);
								flag = true;
							} else {
								recordMergeResult(conBack, false);
								break;
							}

						}
					}
				}

			case 5: // 即时消息
			im: {
				String oldImStr = oldContact.getIm();
				String conImStr = conBack.getIm();

				// IM entries compare on index 3, the account, so the same account under another
				// protocol counts as equal. As with email, copying the backup onto an empty local
				// side sets flag only through the size branch below.
				if ((oldImStr != null && oldImStr.equals(conImStr))
						|| (oldImStr == null && conImStr == null)) break im;

				if (oldImStr == null) {
					if (conImStr == null) break im;

					oldContact.setIm(conImStr);
				} else if (conImStr == null) {
					break im;
				}

				String[] oldImList = new String[0];
				String[] conImList = new String[0];

				if (oldImStr != null) oldImList = oldImStr.split("\\|");
				if (conImStr != null) conImList = conImStr.split("\\|");
				List oldImLabelAndVal = new ArrayList();
				List conImLabelAndVal = new ArrayList();

				for (String im : oldImList) {
					oldImLabelAndVal.add(im.split("\\:")[3]);
				}

				for (String im : conImList) {
					conImLabelAndVal.add(im.split("\\:")[3]);
				}

				if (oldImLabelAndVal.size() < conImLabelAndVal.size()) {
					if (!conImLabelAndVal.containsAll(oldImLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setIm(conImStr);
						flag = true;
					}
				} else if (oldImLabelAndVal.size() > conImLabelAndVal.size()) {
					if (!oldImLabelAndVal.containsAll(conImLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldImLabelAndVal.containsAll(conImLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 6: // 昵称
			nickname: {
				String oldNickNameStr = oldContact.getNickname();
				String conNickNameStr = conBack.getNickname();

				// Nicknames follow the same value-only subset rules, with index 3 holding the
				// nickname text; flag is set through the size branch when the local side was
				// empty.
				if ((oldNickNameStr != null && oldNickNameStr.equals(conNickNameStr))
						|| (oldNickNameStr == null && conNickNameStr == null)) break nickname;

				if (oldNickNameStr == null) {
					if (conNickNameStr == null) break nickname;

					oldContact.setNickname(conNickNameStr);
				} else if (conNickNameStr == null) {
					break nickname;
				}

				String[] oldNickNameList = new String[0];
				String[] conNickNameList = new String[0];

				if (oldNickNameStr != null) oldNickNameList = oldNickNameStr.split("\\|");
				if (conNickNameStr != null) conNickNameList = conNickNameStr.split("\\|");
				List oldNickNameLabelAndVal = new ArrayList();
				List conNickNameLabelAndVal = new ArrayList();

				for (String im : oldNickNameList) {
					oldNickNameLabelAndVal.add(im.split("\\:")[3]);
				}

				for (String im : conNickNameList) {
					conNickNameLabelAndVal.add(im.split("\\:")[3]);
				}

				if (oldNickNameLabelAndVal.size() < conNickNameLabelAndVal.size()) {
					if (!conNickNameLabelAndVal.containsAll(oldNickNameLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setNickname(conNickNameStr);
						flag = true;
					}
				} else if (oldNickNameLabelAndVal.size() > conNickNameLabelAndVal.size()) {
					if (!oldNickNameLabelAndVal.containsAll(conNickNameLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldNickNameLabelAndVal.containsAll(conNickNameLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 8: // 备注
			note: {
				String oldNoteStr = oldContact.getNote();
				String conNoteStr = conBack.getNote();

				// Notes follow the phone rules, including setting flag at once when only the
				// backup has a note.
				if ((oldNoteStr != null && oldNoteStr.equals(conNoteStr))
						|| (oldNoteStr == null && conNoteStr == null)) break note;

				if (oldNoteStr == null) {
					if (conNoteStr == null) break note;

					oldContact.setNote(conNoteStr);
					flag = true;
				} else if (conNoteStr == null) {
					break note;
				}

				String[] oldNoteList = new String[0];
				String[] conNoteList = new String[0];

				if (oldNoteStr != null) oldNoteList = oldNoteStr.split("\\|");
				if (conNoteStr != null) conNoteList = conNoteStr.split("\\|");
				List oldNoteLabelAndVal = new ArrayList();
				List conNoteLabelAndVal = new ArrayList();

				// Note entries have only two fields, 'mimetype:text', so a split limit of 2 keeps
				// colons inside the text. Example: 'M:call at 9:30' yields 'call at 9:30'.
				for (String im : oldNoteList) {
					oldNoteLabelAndVal.add(im.split("\\:", 2)[1]);
				}

				for (String im : conNoteList) {
					conNoteLabelAndVal.add(im.split("\\:", 2)[1]);
				}

				if (oldNoteLabelAndVal.size() < conNoteLabelAndVal.size()) {
					if (!conNoteLabelAndVal.containsAll(oldNoteLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setNote(conNoteStr);
						flag = true;
					}
				} else if (oldNoteLabelAndVal.size() > conNoteLabelAndVal.size()) {
					if (!oldNoteLabelAndVal.containsAll(conNoteLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldNoteLabelAndVal.containsAll(conNoteLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 9: // 爱好
			hobby: {
				String oldHobbyStr = oldContact.getInterest();
				String conHobbyStr = conBack.getInterest();
				// Interest is a single value. A missing local value takes the backup's and the
				// walk continues; any other difference ends the comparison, with a false verdict
				// only when both values exist and differ. A value present only locally ends the
				// walk with no verdict.
				if ((oldHobbyStr != null && oldHobbyStr.equals(conHobbyStr))
						|| (oldHobbyStr == null && conHobbyStr == null)) break hobby;

				if (oldHobbyStr == null && conHobbyStr != null) {
					oldContact.setInterest(conHobbyStr);
					flag = true;
				} else {
					if (oldHobbyStr != null && conHobbyStr != null && !oldHobbyStr.equals(conHobbyStr)) {
						recordMergeResult(conBack, false);
					}
					// 其余情况结束比较
					break;
				}
			}

			case 10: // 联系人类型
			contactType: {
				String oldContactType = oldContact.getContact_type();
				String conContactType = conBack.getContact_type();
				// Sex is compared only when both contacts carry a contact type other than '0';
				// otherwise control runs straight on to the memory days. Inside, it follows the
				// interest rules: adopt when only the backup has a value, conflict when both
				// differ, and end without a verdict when only the local contact has one.
				if ((oldContactType != null && !"0".equals(oldContactType))
						&& (conContactType != null && !"0".equals(conContactType))) {
					// 性别
					String oldSex = oldContact.getSex();
					String conSex = conBack.getSex();
					if ((oldSex != null && oldSex.equals(conSex))
							|| (oldSex == null && conSex == null)) break contactType;

					if (oldSex == null && conSex != null) {
						oldContact.setSex(conSex);
						flag = true;
					} else {
						if (oldSex != null && conSex != null && !oldSex.equals(conSex)) {
							recordMergeResult(conBack, false);
						}
						// 其余情况结束比较
						break;
					}
				}
			}

			case 11: // 纪念日
			memoryDay: {
				String oldMemoryDayStr = oldContact.getMemoryDay();
				String conMemoryDayStr = conBack.getMemoryDay();

				// Memory days compare whole 'date:label' entries, not one field, so the same date
				// under another label counts as a different value. Copying the backup onto an
				// empty local side sets flag through the size branch below.
				if ((oldMemoryDayStr != null && oldMemoryDayStr.equals(conMemoryDayStr))
						|| (oldMemoryDayStr == null && conMemoryDayStr == null)) break memoryDay;

				if (oldMemoryDayStr == null) {
					if (conMemoryDayStr == null) break memoryDay;

					oldContact.setMemoryDay(conMemoryDayStr);
				} else if (conMemoryDayStr == null) {
					break memoryDay;
				}

				String[] oldMemoryDayList = new String[0];
				String[] conMemoryDayList = new String[0];

				if (oldMemoryDayStr != null) oldMemoryDayList = oldMemoryDayStr.split("\\|");
				if (conMemoryDayStr != null) conMemoryDayList = conMemoryDayStr.split("\\|");
				List oldMemoryDayLabelAndVal = new ArrayList();
				List conMemoryDayLabelAndVal = new ArrayList();

				for (String memoryday : oldMemoryDayList) {
					oldMemoryDayLabelAndVal.add(memoryday);
				}

				for (String memoryday : conMemoryDayList) {
					conMemoryDayLabelAndVal.add(memoryday);
				}

				if (oldMemoryDayLabelAndVal.size() < conMemoryDayLabelAndVal.size()) {
					if (!conMemoryDayLabelAndVal.containsAll(oldMemoryDayLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setMemoryDay(conMemoryDayStr);
						flag = true;
					}
				} else if (oldMemoryDayLabelAndVal.size() > conMemoryDayLabelAndVal.size()) {
					if (!oldMemoryDayLabelAndVal.containsAll(conMemoryDayLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldMemoryDayLabelAndVal.containsAll(conMemoryDayLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 12: // 生日
			birthday: {
				String oldBirthStr = oldContact.getBirthDay();
				String conBirthStr = conBack.getBirthDay();
				// Birthday is one 'date:label' value handled like interest: adopt when missing
				// locally, otherwise any remaining difference ends the comparison, with a false
				// verdict only when both exist and differ.
				if ((oldBirthStr != null && oldBirthStr.equals(conBirthStr))
						|| (oldBirthStr == null && conBirthStr == null)) break birthday;

				if (oldBirthStr == null && conBirthStr != null) {
					oldContact.setBirthDay(conBirthStr);
					flag = true;
				} else {
					if (oldBirthStr != null && conBirthStr != null && !oldBirthStr.equals(conBirthStr)) {
						recordMergeResult(conBack, false);
					}
					// 其余情况结束比较
					break;
				}
			}

			case 14: // 照片
			pic: {
				byte[] oldPicArray = oldContact.getPic();
				byte[] conPicArray = conBack.getPic();
				// When at least one photo is null: both missing or empty continue the walk, a
				// backup photo is adopted when the local one is null, and any other case, such as
				// a local photo with no backup photo, ends the comparison without a verdict.
				if (oldPicArray == null || conPicArray == null) {
					if ((oldPicArray == null || oldPicArray.length == 0)
							&& (conPicArray == null || conPicArray.length == 0)) break pic;

					if (oldPicArray == null && conPicArray != null) {
						oldContact.setPic(conPicArray);
						flag = true;
						break pic;
					} else if (oldPicArray != null && conPicArray != null) {
						if (oldPicArray.length != 0 && conPicArray.length != 0) {
							if (!oldPicArray.equals(conPicArray)) {
								recordMergeResult(conBack, false);
							}
						}

					}
					break;

				} else {
					// With both photos present they match only when lengths and every byte are
					// equal. A match continues the walk; any difference ends the comparison
					// without recording a verdict, which leaves mergeContacts with fewer records
					// than candidates and so an empty result.
					boolean picFlag = true;
					if (oldPicArray.length == conPicArray.length) {
						for (int i = 0; i < oldPicArray.length; i++) {
							if (oldPicArray[i] != conPicArray[i]) {
								picFlag = false;
								break;
							}
						}
					} else {
						picFlag = false;
					}

					if (picFlag) break pic;
					// 照片不同时结束比较
					break;
				}
			}

			case 15: // 网址
			webinfo: {
				String oldWebinfoStr = oldContact.getUser_define_webinfo();
				String conWebinfoStr = conBack.getUser_define_webinfo();
				// Websites compare on the URL extracted by webinfoValue, because URLs carry their
				// own colons and a plain split on ':' would cut them apart. Copying the backup
				// onto an empty local side sets flag through the size branch.
				if ((oldWebinfoStr != null && oldWebinfoStr.equals(conWebinfoStr))
						|| (oldWebinfoStr == null && conWebinfoStr == null)) break webinfo;

				if (oldWebinfoStr == null) {
					if (conWebinfoStr == null) break webinfo;

					oldContact.setUser_define_webinfo(conWebinfoStr);
				} else if (conWebinfoStr == null) {
					break webinfo;
				}

				String[] oldWebinfoList = new String[0];
				String[] conWebinfoList = new String[0];

				if (oldWebinfoStr != null) oldWebinfoList = oldWebinfoStr.split("\\|");
				if (conWebinfoStr != null) conWebinfoList = conWebinfoStr.split("\\|");
				List oldWebinfoLabelAndVal = new ArrayList();
				List conWebinfoLabelAndVal = new ArrayList();

				for (String webinfo : oldWebinfoList) {
					oldWebinfoLabelAndVal.add(webinfoValue(webinfo));
				}

				for (String webinfo : conWebinfoList) {
					conWebinfoLabelAndVal.add(webinfoValue(webinfo));
				}

				if (oldWebinfoLabelAndVal.size() < conWebinfoLabelAndVal.size()) {
					if (!conWebinfoLabelAndVal.containsAll(oldWebinfoLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					} else {
						oldContact.setUser_define_webinfo(conWebinfoStr);
						flag = true;
					}
				} else if (oldWebinfoLabelAndVal.size() > conWebinfoLabelAndVal.size()) {
					if (!oldWebinfoLabelAndVal.containsAll(conWebinfoLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				} else {
					if (!oldWebinfoLabelAndVal.containsAll(conWebinfoLabelAndVal)) {
						recordMergeResult(conBack, false);
						break;
					}
				}
			}

			case 16:
				// 企业联系人类型
				String oldfirmFlag = oldContact.getContact_type();
				String confirmFlag = conBack.getContact_type();
				if (oldfirmFlag != null && confirmFlag != null) {
					if (!oldfirmFlag.equals(confirmFlag)) {
						flag = false;
						recordMergeResult(conBack, false);
						break;
					}
				} else if (oldfirmFlag == null && confirmFlag != null) {
					flag = false;
					recordMergeResult(conBack, false);
					break;
				} else if (oldfirmFlag != null && confirmFlag == null) {
					flag = false;
					recordMergeResult(conBack, false);
					break;
				}

				if (flag) recordMergeResult(oldContact, true);
		}
	}

	/**
	 * Wraps one verdict as a single-entry map so mergeContacts can read the contact and its flag
	 * back in the order they were recorded.
	 */
	private static void recordMergeResult(ContactsBackBean contact, boolean flag) {
		Map record = new HashMap();
		record.put(contact, flag);
		mergeResults.add(record);
	}

	// 网址本身常含 ":"(http://)，取第三个 ":" 之后到最后一个 ":" 之前的部分
	private static String webinfoValue(String webinfo) {
		// Example: 'M:7:7:a:b:0' puts the start just after the third colon and the end at the last
		// colon, giving 'a:b'. Math.max keeps the end from falling before the start, so input with
		// fewer than four colons yields an empty string instead of throwing.
		int from = webinfo.indexOf(':', webinfo.indexOf(':', webinfo.indexOf(':') + 1) + 1) + 1;
		return webinfo.substring(from, Math.max(from, webinfo.lastIndexOf(':')));
	}

	public static boolean applyContacts(Context context, List backcontacts,
										boolean clear) throws OperationApplicationException, RemoteException {
		// ArrayList<ContentProviderOperation>表现为批量操作
		ContentResolver resolver = context.getContentResolver();
		// Two phases share one operations list. Without clear, a first batch inserts one raw
		// contact per bean and its results, in bean order, supply the new raw contact ids. With
		// clear, each bean's id is taken as an existing raw contact id and that contact's data
		// rows are deleted ahead of its new rows. Either way a final batch inserts every data row.
		Uri dataUri = ContactsContract.Data.CONTENT_URI;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderResult[] results = null;

		if (!clear) {
			for (Iterator iter = backcontacts.iterator(); iter.hasNext(); ) {
				ContactsBackBean conBack = (ContactsBackBean) iter.next();
				ContentValues contentValues = new ContentValues();
				// Only raw-contact columns the bean actually holds are put into the insert; null
				// ones are left out of the values entirely.
				if (conBack.getVersion() != null) {
					contentValues.put(RawContacts.VERSION, conBack.getVersion());
				}

				if (conBack.getCustomRingtone() != null) {
					contentValues.put(RawContacts.CUSTOM_RINGTONE, conBack.getCustomRingtone());
				}

				if (conBack.getTimesContacted() != null) {
					contentValues.put(RawContacts.TIMES_CONTACTED, conBack.getTimesContacted());
				}

				if (conBack.getLastTimeContacted() != null) {
					contentValues.put(RawContacts.LAST_TIME_CONTACTED,
							conBack.getLastTimeContacted());
				}

				if (conBack.getStarred() != null) {
					contentValues.put(RawContacts.STARRED, conBack.getStarred());
				}

				// Each insert result lines up with its bean by position, which the second loop
				// relies on when it reads results through resultIndex.
				operations.add(ContentProviderOperation
						.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValues(contentValues)
						.build());
			}

			System.currentTimeMillis();
			// 执行Insert操作
			results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			// The list is reused for the data rows, so the raw-contact inserts already applied
			// must be removed first.
			operations.clear();
		}
		int resultIndex = 0;
		Iterator iter = backcontacts.iterator();
		while (iter.hasNext()) {

			ContactsBackBean conBack = (ContactsBackBean) iter.next();
			long rawContactId = -1;
			// With clear, getId must hold a numeric raw contact id, as loadLocalContacts sets it;
			// Long.parseLong throws NumberFormatException otherwise. The delete is queued before
			// this bean's inserts because a batch applies its operations in list order.
			if (clear) {
				String ids = conBack.getId();
				rawContactId = Long.parseLong(ids);
				operations.add(ContentProviderOperation.newDelete(dataUri)
						.withSelection(" raw_contact_id = " + rawContactId, null).build());
			} else {
				// 获取插入 ContentProvider 后的raw_contact的id
				rawContactId = ContentUris.parseId(results[resultIndex].uri);
				resultIndex++;
			}

			// The whole backed-up name goes into both display name and given name, while family
			// name, prefix and middle name are written as empty strings.
			ContentValues nameValues = new ContentValues();
			nameValues.put(ContactsContract.Data.MIMETYPE,
					StructuredName.CONTENT_ITEM_TYPE);
			nameValues.put(StructuredName.DISPLAY_NAME, conBack.getName());// 组合前缀 中间和后缀名字
			nameValues.put(StructuredName.GIVEN_NAME, conBack.getName());// 给出名字
			nameValues.put(StructuredName.FAMILY_NAME, "");
			nameValues.put(StructuredName.PREFIX, "");// 前缀
			nameValues.put(StructuredName.MIDDLE_NAME, "");// 中间的名字
			nameValues.put(ContactsContract.Data.DATA10, "2");
			nameValues.put(ContactsContract.Data.DATA11, "0");
			// 表示结果从哪个RawContact来
			nameValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			operations.add(ContentProviderOperation.newInsert(dataUri).withValues(nameValues)
					.build());

			String phoneStr = conBack.getPhone();
			if (!TextUtils.isEmpty(phoneStr)) {
				String[] phoneList = phoneStr.split("\\|");
				for (int i = 0; i < phoneList.length; i++) {
					ContentValues phoneValues = new ContentValues();
					phoneValues.put(ContactsContract.Data.MIMETYPE,
							Phone.CONTENT_ITEM_TYPE);
					// Each phone entry is 'mimetype:type:label:number:primary'. Entries whose
					// number is the text 'null' are skipped, a missing type falls back to '2', and
					// the label, defaulting to the custom-label text, is written only for type
					// '0'. Example: 'M:0:Office:555:1' inserts number 555 of type 0 labelled
					// Office and marked primary.
					String phoneNumber = phoneList[i].split("\\:")[3];
					if (phoneNumber == null || phoneNumber.equalsIgnoreCase("null")) {
						continue;
					}
					String phoneTypeCode = phoneList[i].split("\\:")[1];
					if (phoneTypeCode == null
							|| phoneTypeCode.equalsIgnoreCase("null")) {
						phoneTypeCode = "2";
					}
					String label = phoneList[i].split("\\:")[2];
					if (label == null || label.equalsIgnoreCase("null")) {
						label = "自定义";
					}
					String primary = phoneList[i].split("\\:")[4];
					if (primary == null) {
						primary = "0";
					}
					phoneValues.put(Phone.NUMBER, phoneNumber);
					phoneValues.put(Phone.TYPE, phoneTypeCode);// 电话服务类型
					phoneValues.put(StructuredName.IS_PRIMARY, primary);
					if ("0".equals(phoneTypeCode)) {
						phoneValues.put(Phone.LABEL, label);
					}
					phoneValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(phoneValues).build());
				}
			}

			String addressStr = conBack.getAddress();
			if (addressStr != null) {
				String[] addressList = addressStr.split("\\|");
				for (int i = 0; i < addressList.length; i++) {
					ContentValues addressValues = new ContentValues();
					addressValues.put(ContactsContract.Data.MIMETYPE,
							StructuredPostal.CONTENT_ITEM_TYPE);
					// Address entries use the same five fields; the text goes into the formatted
					// address, the type defaults to '1', and the label, defaulting to a single
					// space, is written only for type '0'.
					String addressVal = addressList[i].split("\\:")[3];
					if (addressVal == null
							|| addressVal.equalsIgnoreCase("null")) {
						continue;
					}
					String addressType = addressList[i].split("\\:")[1];
					if (addressType == null
							|| addressType.equalsIgnoreCase("null")) {
						addressType = "1";
					}
					String label = addressList[i].split("\\:")[2];
					if (label == null || label.equalsIgnoreCase("null")) {
						label = " ";
					}
					String primary = addressList[i].split("\\:")[4];
					if (primary == null || primary.equalsIgnoreCase("null")) {
						primary = "0";
					}
					addressValues
							.put(StructuredPostal.FORMATTED_ADDRESS, addressVal);
					addressValues.put(StructuredPostal.TYPE, addressType);
					addressValues.put(StructuredPostal.IS_PRIMARY, primary);
					if ("0".equals(addressType)) {
						addressValues.put(StructuredPostal.LABEL, label);
					}
					addressValues.put(StructuredPostal.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(addressValues).build());
				}
			}

			String emailStr = conBack.getEmail();
			if (emailStr != null) {
				String[] emailList = emailStr.split("\\|");
				for (int i = 0; i < emailList.length; i++) {
					ContentValues emailValues = new ContentValues();
					emailValues.put(ContactsContract.Data.MIMETYPE,
							Email.CONTENT_ITEM_TYPE);
					// Email entries are parsed the same way, with the address at index 3, the type
					// defaulting to '1' and the label written only for type '0'.
					String emailVal = emailList[i].split("\\:")[3];
					if (emailVal == null
							|| emailVal.equalsIgnoreCase("null")) {
						continue;
					}
					String emailType = emailList[i].split("\\:")[1];
					if (emailType == null
							|| emailType.equalsIgnoreCase("null")) {
						emailType = "1";
					}
					String label = emailList[i].split("\\:")[2];
					if (label == null || label.equalsIgnoreCase("null")) {
						label = " ";
					}
					String primary = emailList[i].split("\\:")[4];
					if (primary == null || primary.equalsIgnoreCase("null")) {
						primary = "0";
					}
					emailValues.put(Email.DATA, emailVal);
					emailValues.put(Email.TYPE, emailType);
					emailValues.put(StructuredName.IS_PRIMARY, primary);
					if ("0".equals(emailType)) {
						emailValues.put(Email.LABEL, label);
					}
					emailValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(emailValues).build());
				}
			}

			String userdefineWebInfoStr = conBack.getUser_define_webinfo();
			if (userdefineWebInfoStr != null) {
				String[] webinfoList = userdefineWebInfoStr.split("\\|");
				for (int i = 0; i < webinfoList.length; i++) {
					ContentValues webinfoValues = new ContentValues();
					webinfoValues.put(ContactsContract.Data.MIMETYPE,
							Website.CONTENT_ITEM_TYPE);
					// URLs keep their own colons, so the value comes from webinfoValue and the
					// primary flag from after the last colon rather than from fixed split
					// positions; the type defaults to '7'.
					String webinfoVal = webinfoValue(webinfoList[i]);
					if (webinfoVal == null
							|| webinfoVal.equalsIgnoreCase("null")) {
						continue;
					}
					String webinfoType = webinfoList[i].split("\\:")[1];
					if (webinfoType == null
							|| webinfoType.equalsIgnoreCase("null")) {
						webinfoType = "7";
					}
					String label = webinfoList[i].split("\\:")[2];
					if (label == null || label.equalsIgnoreCase("null")) {
						label = " ";
					}
					String primary = webinfoList[i].substring(webinfoList[i].lastIndexOf(':') + 1);
					if (primary == null || primary.equalsIgnoreCase("null")) {
						primary = "0";
					}
					webinfoValues.put(Website.URL, webinfoVal);
					webinfoValues.put(Website.TYPE, webinfoType);
					webinfoValues.put(StructuredName.IS_PRIMARY, primary);
					if ("0".equals(webinfoType)) {
						webinfoValues.put(Website.LABEL, label);
					}
					webinfoValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(webinfoValues).build());
				}
			}

			// 单位
			Map orgnizationMap = conBack.getOrganizationMap();
			// Organization values may hold a second part after '|'; only the part before it is
			// parsed. A value of ' ' becomes a row with a blank company and title and no type.
			// Otherwise index 1 is the type, 2 the label (written only for type '0'), 3 the
			// company, 4 the title and 5 the primary flag; 'M:1:1:X:Y:0' gives company X and title
			// Y.
			if (orgnizationMap != null) {
				Iterator iters = orgnizationMap.values().iterator();
				while (iters.hasNext()) {
					ContentValues orgnizationValues = null;
					String val = (String) iters.next();
					if (val.contains("|")) {
						val = val.split("\\|")[0];
					}

					if (" ".equals(val)) {
						orgnizationValues = new ContentValues();
						orgnizationValues.put(ContactsContract.Data.MIMETYPE,
								Organization.CONTENT_ITEM_TYPE);
						orgnizationValues.put(Organization.COMPANY, " ");
						orgnizationValues.put(Organization.TITLE, " ");
					} else {
						orgnizationValues = new ContentValues();
						orgnizationValues.put(ContactsContract.Data.MIMETYPE,
								Organization.CONTENT_ITEM_TYPE);
						orgnizationValues.put(Organization.COMPANY, val.split("\\:")[3]);
						orgnizationValues.put(Organization.TITLE, val.split("\\:")[4]);
						orgnizationValues.put(Organization.TYPE, val.split("\\:")[1]);
						orgnizationValues.put(StructuredName.IS_PRIMARY, val.split("\\:")[5]);
						if ("0".equals(val.split("\\:")[1])) {
							orgnizationValues.put(Organization.LABEL, val.split("\\:")[2]);
						}

					}

					orgnizationValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(orgnizationValues).build());
				}
			}

			// 即时消息
			String ims = conBack.getIm();
			if (ims != null) {
				String[] im = ims.split("\\|");
				for (int i = 0; i < im.length; i++) {
					ContentValues imValues = new ContentValues();
					// 插入Im
					imValues.put(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
					// IM entries put the account at index 3, the protocol at index 1 and the
					// primary flag at index 4; for protocol '-1' the custom protocol name at index
					// 2 is written as well.
					imValues.put(Im.DATA, im[i].split("\\:")[3]);
					imValues.put(Im.PROTOCOL, im[i].split("\\:")[1]);
					imValues.put(StructuredName.IS_PRIMARY, im[i].split("\\:")[4]);
					if ("-1".equals(im[i].split("\\:")[1])) {
						imValues.put(Im.CUSTOM_PROTOCOL, im[i].split("\\:")[2]);
					}
					imValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(imValues).build());
				}
			}

			// 昵称
			String nickNames = conBack.getNickname();
			if (nickNames != null) {
				String[] nicknames = nickNames.split("\\|");
				for (int i = 0; i < nicknames.length; i++) {
					ContentValues nicknameValues = new ContentValues();
					// 插入Nickname
					nicknameValues.put(ContactsContract.Data.MIMETYPE,
							Nickname.CONTENT_ITEM_TYPE);
					// Nickname entries: name at index 3, type at 1, primary at 4, and the label at
					// 2 written only for type '0'.
					nicknameValues.put(Nickname.NAME, nicknames[i].split("\\:")[3]);
					nicknameValues.put(Nickname.TYPE, nicknames[i].split("\\:")[1]);
					nicknameValues.put(StructuredName.IS_PRIMARY, nicknames[i].split("\\:")[4]);
					if ("0".equals(nicknames[i].split("\\:")[1])) {
						nicknameValues.put(Nickname.LABEL, nicknames[i].split("\\:")[2]);
					}
					nicknameValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(nicknameValues).build());
				}
			}

			String group = conBack.getGroup();
			if (group != null) {
				String[] groups = group.split("\\|");
				for (int i = 0; i < groups.length; i++) {
					try {
						long id = -1;
						// Group entries are 'mimetype:id:name'; a split limit of 3 keeps any
						// colons in the group name. The stored id is not used: the group is looked
						// up by name on this device, or created, and that id links the membership
						// row.
						String groupName = groups[i].split("\\:", 3)[2];
						// 存在 获取id
						if (ContactUtils.groupExists(groupName, context)) {

							id = ContactUtils.getGroupId(groupName, context);
						} else {
							// 创建 获取id

							id = ContactUtils.createGroup(groupName, context);
						}
						// A returned id of -1 adds no membership row for this group.
						if (id != -1) {
							ContentValues groupValues = new ContentValues();
							groupValues.put(ContactsContract.Data.MIMETYPE,
									GroupMembership.CONTENT_ITEM_TYPE);
							groupValues.put(GroupMembership.GROUP_ROW_ID, id);
							groupValues.put(ContactsContract.Data.RAW_CONTACT_ID,
									rawContactId);
							operations.add(ContentProviderOperation.newInsert(dataUri)
									.withValues(groupValues).build());
						}
					} catch (Exception e) {
						// A failure for one group is printed and only that membership is skipped;
						// the rest of the contact is still queued.
						e.printStackTrace();
					}

				}

			}

			// The photo bytes are stored as they are in a Photo row; only null is skipped, so an
			// empty array still produces a row.
			byte[] picBytes = conBack.getPic();
			if (picBytes != null) {
				ContentValues values = new ContentValues();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				operations
						.add(ContentProviderOperation
								.newInsert(dataUri)
								.withValue(ContactsContract.Data.MIMETYPE,
										Photo.CONTENT_ITEM_TYPE)
								.withValue(Photo.PHOTO, picBytes).withValues(values)
								.build());
			}

			// 备注
			String notes = conBack.getNote();
			if (notes != null) {
				String[] note = notes.split("\\|");
				for (int i = 0; i < note.length; i++) {
					ContentValues noteValues = new ContentValues();
					// 插入Note
					noteValues.put(ContactsContract.Data.MIMETYPE,
							Note.CONTENT_ITEM_TYPE);
					// Notes split at the first colon only, matching the 'mimetype:text' layout
					// that loadLocalContacts writes, so colons in the text survive.
					noteValues.put(Note.NOTE, note[i].split("\\:", 2)[1]);
					noteValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(noteValues).build());
				}
			}

			String eventDay = conBack.getMemoryDay();
			if (eventDay != null) {
				String[] events = eventDay.split("\\|");
				String dateStr = null;
				for (String event : events) {
					ContentValues eventValues = new ContentValues();
					// 插入Event
					eventValues
							.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
					// Memory-day entries are 'date:label' and all are written as anniversary
					// events. The limit of -1 keeps an empty trailing label, so 'D:' yields an
					// empty label rather than an out-of-range index.
					dateStr = event.split("\\:")[0];
					eventValues.put(Event.START_DATE, dateStr);
					eventValues.put(Event.TYPE, Event.TYPE_ANNIVERSARY);
					eventValues.put(Event.LABEL, event.split("\\:", -1)[1]);
					eventValues.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContactId);
					operations.add(ContentProviderOperation.newInsert(dataUri)
							.withValues(eventValues).build());
				}
			}

			String birthDay = conBack.getBirthDay();
			if (birthDay != null) {
				ContentValues birthValues = new ContentValues();

				// The birthday is one 'date:label' string: the date is everything before the first
				// colon and the label everything after it, so colons inside the label survive. It
				// is written as a single birthday event.
				String dateStr = birthDay.substring(0, birthDay.indexOf(":"));
				String labelStr = "";
				int index = birthDay.indexOf(":");
				index++;
				if (index <= birthDay.length()) {
					labelStr = birthDay.substring(index);
				}
				// 插入Birth
				birthValues.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
				birthValues.put(Event.START_DATE, dateStr);
				birthValues.put(Event.TYPE, Event.TYPE_BIRTHDAY);
				birthValues.put(Event.LABEL, labelStr);
				birthValues.put(ContactsContract.Data.RAW_CONTACT_ID,
						rawContactId);
				operations.add(ContentProviderOperation.newInsert(dataUri)
						.withValues(birthValues).build());
			}

			// Sex and contact type go into rows of custom mimetypes with the value in DATA1;
			// loadLocalContacts reads them back by the same mimetype strings.
			String sex = conBack.getSex();
			if (sex != null) {
				ContentValues sexValues = new ContentValues();
				// 插入自定sex
				sexValues.put(ContactsContract.Data.MIMETYPE,
						"vnd.nine.cursor.item/sex");
				sexValues.put(ContactsContract.Data.DATA1, sex);
				sexValues.put(ContactsContract.Data.RAW_CONTACT_ID,
						rawContactId);
				operations.add(ContentProviderOperation.newInsert(dataUri)
						.withValues(sexValues).build());
			}

			String contactType = conBack.getContact_type();
			// When loadLocalContacts reads this row back it sets the contact type to '1', whatever
			// DATA1 holds.
			if (!TextUtils.isEmpty(contactType)) {
				ContentValues shopValues = new ContentValues();
				// 插入自定shop
				shopValues.put(ContactsContract.Data.MIMETYPE,
						"vnd.nine.cursor.item/shop");
				shopValues.put(ContactsContract.Data.DATA1, contactType);
				shopValues.put(ContactsContract.Data.RAW_CONTACT_ID,
						rawContactId);
				operations.add(ContentProviderOperation.newInsert(dataUri)
						.withValues(shopValues).build());
			}
		}

		System.currentTimeMillis();
		// 执行Insert操作
		resolver.applyBatch(ContactsContract.AUTHORITY, operations);
		// Reached only when every batch applied without an exception; failures surface as
		// OperationApplicationException or RemoteException rather than as false.
		return true;
	}

	public static String uploadBackup(Context context, String name, String date,
									  String loginUrlIdentity, String mail) throws IOException {
		// Streams a Java-serialized ContactsBackUtilBean holding every local contact as the POST
		// body, with the identity and mail in the query string, and returns the server's reply as
		// text. Returns null without writing any contact data when
		// BackUpAndRevertActivity.backupInProgress is set once the contacts are loaded.
		String response = null;
		URL url = new URL("http://www.storage-host.example/contacts/storage/bu.do" + "?"
				+ "encryptedUserInfo=" + loginUrlIdentity + "&" + "email=" + mail);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		// Connect and read each wait up to one minute (60 * 1000 ms) before timing out.
		connection.setReadTimeout(60 * 1000);
		connection.setConnectTimeout(60 * 1000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type",
				"application/octet-stream; charset=UTF-8");

		OutputStream outputStream = connection.getOutputStream();
		try {
			OutputStream objectOutputStream = new ObjectOutputStream(outputStream);

			ContactsBackUtilBean sb = new ContactsBackUtilBean();
			sb.setBackupName(name);
			sb.setBackupTime(date);
			List contacts = new ArrayList();
			List allContacts = new ArrayList();
			// always=true loads every data row, so the backup holds every raw contact regardless
			// of its name.
			allContacts.addAll(loadLocalContacts(context, null, false, true).values());

			// The flag is checked only after the load; returning here still runs the finally
			// block, which closes the stream and disconnects, and leaves contactCount unchanged.
			if (BackUpAndRevertActivity.backupInProgress) {
				return response;
			}
			contacts.addAll(allContacts);
			sb.setContacts(contacts);
			// contactCount is set before writing, so it reflects the attempted upload even if
			// writing or reading the reply then fails.
			contactCount = contacts.size();

			((ObjectOutputStream) objectOutputStream).writeObject(sb);
			((ObjectOutputStream) objectOutputStream).flush();
			// Closing the object stream also closes the connection's output stream, ending the
			// request body before the reply is read.
			objectOutputStream.close();

			InputStream inputStream = connection.getInputStream();
			response = new String(WebdataUtil.readStream(inputStream));
			return response;
		} finally {
			// Nested finally: disconnect still runs if closing the output stream throws.
			try {
				outputStream.close();
			} finally {
				connection.disconnect();
			}
		}
	}

	/**
	 * 获取备份文件列表
	 *
	 * @throws JSONException
	 */
	public static List listBackups(String loginUrlIdentity) throws IOException,
			JSONException {
		// Sends the identity as a query parameter, expects a JSON object whose 'back' array lists
		// backups, and turns each entry into a BackupFileInfo. 'id' must be a JSON integer because
		// of the Integer cast, 'name' and 'date' must be strings, and 'size' may be any type since
		// it is only joined into text. A missing 'back' key throws JSONException.
		List backupFileInfos = new ArrayList();
		String urlAddress = "http://www.storage-host.example/contacts/storage/sl.do";

		String listUrl = urlAddress + "?" + "encryptedUserInfo=" + loginUrlIdentity;
		String response = WebdataUtil.fetchUrl(listUrl);

		JSONObject jsonObject = new JSONObject(response);
		JSONArray array = jsonObject.getJSONArray("back");
		JSONObject object = null;
		for (int i = 0; i < array.length(); i++) {
			object = (JSONObject) array.get(i);
			String backupID = "" + (Integer) object.get("id");
			String backupName = (String) object.get("name");
			String backupTime = (String) object.get("date");
			String backFileSize = object.get("size") + "";
			BackupFileInfo backupFileInfo = new BackupFileInfo(backupID, backupName, backupTime,
					backFileSize);
			backupFileInfos.add(backupFileInfo);
		}

		return backupFileInfos;
	}

	public static ContactsBackUtilBean fetchBackupInfo(
			String loginUrlIdentity, String backupID) throws IOException,
			ClassNotFoundException {

		String urlAddress = "http://www.storage-host.example/contacts/storage/rc.do";

		// Without backupID the request carries only the identity and no 'cbi' parameter.
		String rcUrl = urlAddress + "?" + "encryptedUserInfo=" + loginUrlIdentity;

		if (backupID != null) {
			rcUrl = rcUrl + "&" + "cbi=" + backupID;
		}

		URL url = new URL(rcUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// The reply is read through BackupObjectInputStream, so any class outside its list makes
		// readObject fail with InvalidClassException; the connection is disconnected whether or
		// not reading succeeds.
		try {
			InputStream inputStream = connection.getInputStream();
			ObjectInputStream objectInputStream = new BackupObjectInputStream(inputStream);
			ContactsBackUtilBean sb = (ContactsBackUtilBean) objectInputStream.readObject();
			objectInputStream.close();
			return sb;
		} finally {
			connection.disconnect();
		}
	}

	public static ContactsBackBean fetchContactBean(
			String loginUrlIdentity, int i) throws IOException,
			ClassNotFoundException {

		String urlAddress = "http://www.storage-host.example/contacts/storage/sr.do";

		String srUrl = "";
		// Requests the contact at index i for this identity and deserializes a single
		// ContactsBackBean through the same restricted stream.
		srUrl = urlAddress + "?" + "encryptedUserInfo=" + loginUrlIdentity
				+ "&" + "i=" + i;

		URL url = new URL(srUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		InputStream inputStream = connection.getInputStream();
		ObjectInputStream objectInputStream = new BackupObjectInputStream(inputStream);
		return (ContactsBackBean) objectInputStream.readObject();
	}

	public static ContactsInfo toContactsInfo(Context context, ContactsBackBean contactsBackBean) {
		// Parses the packed bean fields by the same positions that loadLocalContacts writes
		// ('mimetype:type:label:value:primary') and fills a ContactsInfo for display, choosing
		// tags from string resources by type code.
		ContactsInfo contactsInfo = new ContactsInfo();

		//联系人名称
		contactsInfo.getNameItem().setData1(contactsBackBean.getName());
		//联系人类型
		String contactType = contactsBackBean.getContact_type();
		// An empty contact type means '0'; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		contactType = TextUtils.isEmpty(contactType) ? "0" : contactType;
		contactsInfo.setContactType(Integer.valueOf(contactType));
		//星标标志
		String starred = contactsBackBean.getStarred();
		// Starred is parsed only when present, and a non-numeric value throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(starred)) {
			contactsInfo.setStarred(Integer.parseInt(starred));
		}
		//照片
		byte[] picBytes = contactsBackBean.getPic();
		// The photo item is marked even when BitmapFactory cannot decode the bytes and the bitmap
		// is null.
		if (picBytes != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length, null);
			contactsInfo.getPhotoItem().markFlagged();
			contactsInfo.getPhotoItem().setPhoto(bitmap);
		}
		//性别
		String sexStr = contactsBackBean.getSex();
		if (!TextUtils.isEmpty(sexStr)) {
			contactsInfo.getGenderItem().setData1(sexStr);
		}
		//号码
		String phoneStr = contactsBackBean.getPhone();
		if (!TextUtils.isEmpty(phoneStr)) {
			String[] phoneValues = phoneStr.split("\\|");
			List list = new ArrayList();
			for (int i = 0; i < phoneValues.length; i++) {
				String phoneValue = phoneValues[i];
				ContactsItem contactsItem = new ContactsItem();

				// Type '0' keeps the stored custom label as the tag; codes 1 to 4 take localized
				// tags and any other code the 'other' tag. Every branch keeps the number at index
				// 3, and only a primary flag of exactly '1' marks the item primary.
				String phoneTypeCode = phoneValue.split("\\:")[1];
				String phoneNumber = phoneValue.split("\\:")[3];
				String phoneTypeLabel = phoneValue.split("\\:")[2];
				String primary = phoneValue.split("\\:")[4];

				contactsItem.setData2(phoneTypeCode);
				if ("0".equals(phoneTypeCode)) {
					contactsItem.setTag(phoneTypeLabel);
					contactsItem.setData1(phoneNumber);
				}
				else if ("1".equals(phoneTypeCode)) {
					phoneTypeLabel = context.getString(R.string.zhuzhai);
					contactsItem.setTag(phoneTypeLabel);
					contactsItem.setData1(phoneNumber);
				}
				else if ("2".equals(phoneTypeCode)) {
					phoneTypeLabel = context.getString(R.string.btn_add_phone);
					contactsItem.setTag(phoneTypeLabel);
					contactsItem.setData1(phoneNumber);
				}
				else if ("3".equals(phoneTypeCode)) {
					phoneTypeLabel = context.getString(R.string.gongsi);
					contactsItem.setTag(phoneTypeLabel);
					contactsItem.setData1(phoneNumber);
				}
				else if ("4".equals(phoneTypeCode)) {
					phoneTypeLabel = context.getString(R.string.chuanzhen);
					contactsItem.setTag(phoneTypeLabel);
					contactsItem.setData1(phoneNumber);
				} else {
					phoneTypeLabel = context.getString(R.string.other);
					contactsItem.setTag(phoneTypeLabel);
					contactsItem.setData1(phoneNumber);
				}

				if ("1".equals(primary)) {
					contactsItem.setPrimary(true);
				}
				list.add(contactsItem);
			}
			contactsInfo.setPhones(list);
		}

		//邮箱
		String emailStr = contactsBackBean.getEmail();
		if (!TextUtils.isEmpty(emailStr)) {
			String[] emailValues = emailStr.split("\\|");
			for (int i = 0; i < emailValues.length; i++) {
				String emailValue = emailValues[i];
				ContactsItem contactsItem = new ContactsItem();

				String emailData = emailValue.split("\\:")[3];
				String emailTypeCode = emailValue.split("\\:")[1];
				String emailTypeLabel = emailValue.split("\\:")[2];

				// Email codes 1, 2, 4 and 3 map to their resource tags; any other code, including
				// '0', uses the stored label at index 2.
				if ("1".equals(emailTypeCode)) {
					contactsItem.setTag(context.getString(R.string.home_email));
				} else if ("2".equals(emailTypeCode)) {
					contactsItem.setTag(context.getString(R.string.work_email));
				} else if ("4".equals(emailTypeCode)) {
					contactsItem.setTag(context.getString(R.string.mobile_email));
				} else if ("3".equals(emailTypeCode)) {
					contactsItem.setTag(context.getString(R.string.other_email));
				} else {
					contactsItem.setTag(emailTypeLabel);
				}

				contactsItem.setData1(emailData);
				contactsInfo.getEmails().add(contactsItem);
			}
		}

		//即时消息
		String imStr = contactsBackBean.getIm();
		if (!TextUtils.isEmpty(imStr)) {
			String[] imValues = imStr.split("\\|");
			for (int i = 0; i < imValues.length; i++) {
				String imValue = imValues[i];
				ContactsItem contactsItem = new ContactsItem();

				String imTypeCode = imValue.split("\\:")[1];
				String tag = imValue.split("\\:")[2];
				String imData = imValue.split("\\:")[3];

				// IM protocol codes 0 to 7 get fixed names or a resource string, '-1' uses the
				// stored custom protocol at index 2, and any other code the 'other' tag.
				if ("0".equals(imTypeCode)) {
					contactsItem.setTag("AIM");
					contactsItem.setData1(imData);
				}
				else if ("1".equals(imTypeCode)) {
					contactsItem.setTag("MSN");
					contactsItem.setData1(imData);
				}
				else if ("2".equals(imTypeCode)) {
					contactsItem.setTag(context.getString(R.string.yahoo));
					contactsItem.setData1(imData);
				}
				else if ("3".equals(imTypeCode)) {
					contactsItem.setTag("Skype");
					contactsItem.setData1(imData);
				}
				else if ("4".equals(imTypeCode)) {
					contactsItem.setTag("QQ");
					contactsItem.setData1(imData);
				}
				else if ("5".equals(imTypeCode)) {
					contactsItem.setTag("Gtalk");
					contactsItem.setData1(imData);
				}
				else if ("6".equals(imTypeCode)) {
					contactsItem.setTag("ICQ");
					contactsItem.setData1(imData);
				}
				else if ("7".equals(imTypeCode)) {
					contactsItem.setTag("Jabber");
					contactsItem.setData1(imData);
				}
				else if ("-1".equals(imTypeCode)) {
					contactsItem.setTag(tag);
					contactsItem.setData1(imData);
				} else {
					contactsItem.setTag(context.getString(R.string.other));
					contactsItem.setData1(imData);
				}

				contactsInfo.getInternetAccounts().add(contactsItem);
			}
		}

		//地址
		String addressStr = contactsBackBean.getAddress();
		if (!TextUtils.isEmpty(addressStr)) {
			String[] addressValues = addressStr.split("\\|");
			List list = new ArrayList();
			for (int i = 0; i < addressValues.length; i++) {
				String addressValue = addressValues[i];
				ContactsItem contactsItem = new ContactsItem();

				String addressTypeCode = addressValue.split("\\:")[1];
				String addressTypeLabel = addressValue.split("\\:")[2];
				String addressData = addressValue.split("\\:")[3];

				// Address codes 0 to 3 set the tag and text; any other code still adds an item,
				// with neither tag nor text set.
				if ("0".equals(addressTypeCode)) {
					contactsItem.setTag(addressTypeLabel);
					contactsItem.setData1(addressData);
				}
				else if ("1".equals(addressTypeCode)) {
					contactsItem.setTag(context.getString(R.string.zhuzhi));
					contactsItem.setData1(addressData);
				}
				else if ("2".equals(addressTypeCode)) {
					contactsItem.setTag(context.getString(R.string.danwei));
					contactsItem.setData1(addressData);
				}
				else if ("3".equals(addressTypeCode)) {
					contactsItem.setTag(context.getString(R.string.other));
					contactsItem.setData1(addressData);
				}

				list.add(contactsItem);
			}
			contactsInfo.setAddresses(list);
		}


		//昵称
		String nicknameStr = contactsBackBean.getNickname();
		if (!TextUtils.isEmpty(nicknameStr)) {
			String[] nicknameValues = nicknameStr.split("\\|");
			List list = new ArrayList();
			for (int i = 0; i < nicknameValues.length; i++) {
				String nicknameValue = nicknameValues[i];
				ContactsItem contactsItem = new ContactsItem();

				// Only the nickname text at index 3 is kept; type and label are replaced by the
				// fixed nickname tag.
				String nicknameData = nicknameValue.split("\\:")[3];

				contactsItem.setTag(context.getString(R.string.nickname));
				contactsItem.setData1(nicknameData);
				list.add(contactsItem);
			}
			contactsInfo.setNicknames(list);
		}

		//生日
		String birthDayStr = contactsBackBean.getBirthDay();
		if (!TextUtils.isEmpty(birthDayStr)) {
			ContactsItem contactsItem = new ContactsItem();

			// The date is the part before the first colon; the -1 limit lets an empty label
			// through instead of throwing, and the label is kept in data3.
			String birthDay = birthDayStr.split("\\:")[0];
			String birthDayLabel = birthDayStr.split("\\:", -1)[1];

			contactsItem.setData1(birthDay);
			contactsItem.setData3(birthDayLabel);
			contactsItem.setTag(context.getString(R.string.birthday));
			contactsItem.markFlagged();

			contactsInfo.setBirthday(contactsItem);
		}

		//纪念日
		String memoryStr = contactsBackBean.getMemoryDay();
		if (!TextUtils.isEmpty(memoryStr)) {
			String[] memoryValues = memoryStr.split("\\|");
			List list = new ArrayList();
			for (int i = 0; i < memoryValues.length; i++) {
				String memoryValue = memoryValues[i];
				ContactsItem contactsItem = new ContactsItem();

				// Memory days use their label both as data3 and as the tag.
				String memoryDay = memoryValue.split("\\:")[0];
				String memoryDayLabel = memoryValue.split("\\:", -1)[1];
				contactsItem.setData1(memoryDay);
				contactsItem.setData3(memoryDayLabel);
				contactsItem.setTag(memoryDayLabel);
				list.add(contactsItem);
			}
			contactsInfo.setAnniversaries(list);
		}

		//备注
		String noteStr = contactsBackBean.getNote();
		if (!TextUtils.isEmpty(noteStr)) {
			String[] noteValues = noteStr.split("\\|");
			for (int i = 0; i < noteValues.length; i++) {
				String noteValue = noteValues[i];
				ContactsItem contactsItem = new ContactsItem();

				// Only the text after the first colon is kept, so notes containing colons survive
				// intact.
				String data1 = noteValue.split("\\:", 2)[1];
				contactsItem.setTag(context.getString(R.string.description));
				contactsItem.setData1(data1);
				contactsInfo.getDescriptions().add(contactsItem);
			}
		}

		//网址
		String webinfoStr = contactsBackBean.getUser_define_webinfo();
		if (!TextUtils.isEmpty(webinfoStr)) {
			String[] webinfoValues = webinfoStr.split("\\|");
			for (int i = 0; i < webinfoValues.length; i++) {
				String noteValue = webinfoValues[i];
				ContactsItem contactsItem = new ContactsItem();

				String data1 = webinfoValue(noteValue);

				// Tag choice: an empty label at index 2 gives the personal website tag, type '0'
				// uses the stored label, and other types, whose index 2 repeats the type code, get
				// the generic website tag. Example: 'M:7:7:a:b:0' gives data 'a:b' with the
				// website tag.
				String label = noteValue.split("\\:")[2];
				if (TextUtils.isEmpty(label)) {
					contactsItem.setTag(context.getString(R.string.personal_website));
				} else if ("0".equals(noteValue.split("\\:")[1])) {
					contactsItem.setTag(label);
				} else {
					contactsItem.setTag(context.getString(R.string.website));
				}
				contactsItem.setData1(data1);
				contactsInfo.getWebsites().add(contactsItem);
			}
		}

		//单位
		Map organizationMap = contactsBackBean.getOrganizationMap();
		if (organizationMap != null) {
			for (Iterator iter = organizationMap.values().iterator(); iter.hasNext(); ) {
				// As in applyContacts, only the part before '|' is used and ' ' placeholder
				// entries are skipped. The company goes to data1 and the title to data4; types 1,
				// 2 and 0 choose the tag, and other types leave it unset.
				String organizationStr = (String) iter.next();
				if (organizationStr.contains("|")) {
					organizationStr = organizationStr.split("\\|")[0];
				}

				if (!" ".equals(organizationStr)) {
					String data1 = organizationStr.split("\\:")[3];

					String label = organizationStr.split("\\:")[4];

					String typeCode = organizationStr.split("\\:")[1];
					String tag = organizationStr.split("\\:")[2];

					ContactsItem contactsItem = new ContactsItem();
					if ("1".equals(typeCode)) {
						contactsItem.setTag(context.getString(R.string.gongsi));
					}
					else if ("2".equals(typeCode)) {
						contactsItem.setTag(context.getString(R.string.other));
					}
					else if ("0".equals(typeCode)) {
						contactsItem.setTag(tag);
					}

					contactsItem.setData1(data1);
					contactsItem.setData4(label);
					contactsInfo.getOrganizations().add(contactsItem);
				}
			}
		}

		return contactsInfo;
	}

	/**
	 * 获取本地联系人个数
	 *
	 * @param context
	 */
	public static int countRawContacts(Context context) {
		// Counts raw contacts not marked deleted by taking the cursor's row count; moveToNext
		// serves only as an emptiness check, so an empty result returns 0.
		int count = 0;
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		String where = " " + RawContacts.DELETED + " = 0 ";
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, where, null, null);
		if (cursor.moveToNext()) {
			count = cursor.getCount();
		}
		cursor.close();

		return count;
	}

	/**
	 * 获取本地的所有联系人,key为联系人id，value为联系人bean
	 *
	 * @param context
	 * @param contactName 联系人姓名；isEquels为true时为 in(...) 中的姓名列表
	 * @param isEquels    false=按单个姓名匹配 true=按姓名列表匹配
	 * @param always      true=查询全部数据
	 * @return
	 */
	public static Map loadLocalContacts(Context context, String contactName,
										boolean isEquels, boolean always) {
		// The selection is built one of three ways. always=true reads every data row. A non-empty
		// name keeps rows of raw contacts with a structured-name row whose data1 matches, either
		// the bound single name or, with isEquels, contactName pasted into an in(...) list, so the
		// caller passes it already quoted and comma separated. An empty or null name keeps
		// contacts whose name data1 is null (or '' for an empty name) plus raw contacts with no
		// structured-name row at all.
		Map contactMap = new HashMap();
		Uri uri = Uri.parse("content:" + "//com.android.contacts/data");
		ContentResolver resolver = context.getContentResolver();
		String name = contactName;
		String where = null;
		String[] selectionArgs = null;
		if (!always) {
			if (!TextUtils.isEmpty(contactName)) {
				if (!isEquels) {
					where = " raw_contact_id in (select distinct raw_contact_id from view_data where mimetype='"
							+ StructuredName.CONTENT_ITEM_TYPE
							+ "'"
							+ " and data1 = ?)";
					selectionArgs = new String[]{name};
				} else {
					where = " raw_contact_id in (select distinct raw_contact_id from view_data where mimetype='"
							+ StructuredName.CONTENT_ITEM_TYPE
							+ "'"
							+ " and data1 in("
							+ name + "))";
				}
			} else {
				where = " raw_contact_id in (select raw_contact_id from view_data where (mimetype = '"
						+ StructuredName.CONTENT_ITEM_TYPE
						+ "' "
						+ "and data1 "
						+ (name == null ? " is null " : " = '' ")
						+ ")" + " or " + "(raw_contact_id in (select raw_contact_id from view_data where raw_contact_id not in (select raw_contact_id from view_data where mimetype='"
						+ StructuredName.CONTENT_ITEM_TYPE
						+ "'"
						+ ")))"
						+ ")";
			}
		} else {
			where = "";
		}

		Cursor myCur = resolver.query(uri, null, where, selectionArgs, null);
		// Rows arrive one per data item, so beans are grouped by raw_contact_id: a contact's first
		// row creates its bean and copies the raw-contact columns the data view repeats on every
		// row, and later rows reuse that bean. The map is keyed by the raw contact id as a string.
		while (myCur.moveToNext()) {
			String rawcontactid = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
			ContactsBackBean cb = null;
			if (!contactMap.containsKey(rawcontactid)) {
				cb = new ContactsBackBean();
				cb.setDeleted("0");

				String version = myCur.getString(myCur
						.getColumnIndex(ContactsContract.RawContacts.VERSION));
				String timesContacted = myCur.getString(myCur
						.getColumnIndex(ContactsContract.RawContacts.TIMES_CONTACTED));
				String lastTimeContacted = myCur.getString(myCur
						.getColumnIndex(ContactsContract.RawContacts.LAST_TIME_CONTACTED));
				String isStarred = myCur.getString(myCur
						.getColumnIndex(ContactsContract.RawContacts.STARRED));
				String ringtone = myCur.getString(myCur
						.getColumnIndex(ContactsContract.RawContacts.CUSTOM_RINGTONE));
				cb.setVersion(version);
				cb.setTimesContacted(timesContacted);
				cb.setLastTimeContacted(lastTimeContacted);
				cb.setStarred(isStarred);
				cb.setCustomRingtone(ringtone);
				contactMap.put(rawcontactid, cb);
			} else {
				cb = (ContactsBackBean) contactMap.get(rawcontactid);
			}
			// setId runs on every row, always with the key this bean is stored under.
			cb.setId(rawcontactid);

			String data1 = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.DATA1));
			String data2 = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.DATA2));
			String data3 = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.DATA3));
			String data4 = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.DATA4));
			String isPrimary = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.IS_PRIMARY));
			String mimetype = myCur.getString(myCur
					.getColumnIndex(ContactsContract.Data.MIMETYPE));

			// Empty columns become '' and a missing primary flag '0', so the last packed field is
			// never empty and String.split keeps all five positions even when the label or value
			// is blank.
			if (TextUtils.isEmpty(data1)) {
				data1 = "";
			}
			if (TextUtils.isEmpty(data2)) {
				data2 = "";
			}
			if (TextUtils.isEmpty(data3)) {
				data3 = "";
			}
			if (TextUtils.isEmpty(data4)) {
				data4 = "";
			}
			if (TextUtils.isEmpty(isPrimary)) {
				isPrimary = "0";
			}

			// The structured name's data1 becomes the bean name; a contact with several name rows
			// keeps the last one read.
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
				cb.setName(data1);
			}

			else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String phone = cb.getPhone();

				// Phones are packed as 'mimetype:type:label:number:primary', with the label taken
				// from data3 only for custom type '0' and otherwise filled with the type code
				// again, then appended to earlier entries with '|'. Example: a type-2 number 111
				// then a custom 'Office' 222 give 'M:2:2:111:0|M:0:Office:222:0'.
				if ("0".equals(data2)) {
					data1 = mimetype + ":" + data2 + ":" + data3 + ":" + data1 + ":"
							+ isPrimary;
				} else {
					data2 = data2 == null ? "2" : data2;
					data1 = mimetype + ":" + data2 + ":" + data2 + ":" + data1 + ":"
							+ isPrimary;
				}

				if (phone != null) {
					data1 = phone + "|" + data1;
				}
				cb.setPhone(data1);
			}

			else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String email = cb.getEmail();

				if ("0".equals(data2)) {
					data1 = mimetype + ":" + data2 + ":" + data3 + ":" + data1 + ":"
							+ isPrimary;
				} else {
					data1 = mimetype + ":" + data2 + ":" + data2 + ":" + data1 + ":"
							+ isPrimary;
				}

				if (email != null) {
					data1 = email + "|" + data1;
				}
				cb.setEmail(data1);
			}

			else if (Im.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String data5 = myCur.getString(myCur
						.getColumnIndex(ContactsContract.Data.DATA5));
				String data6 = myCur.getString(myCur
						.getColumnIndex(ContactsContract.Data.DATA6));

				String im = cb.getIm();
				// IM rows keep the protocol in DATA5 and the custom protocol name in DATA6, so
				// these fill the type and label positions; the label comes from DATA6 only for
				// protocol '-1'.
				if ("-1".equals(data5)) {
					data1 = mimetype + ":" + data5 + ":" + data6 + ":" + data1 + ":"
							+ isPrimary;
				} else {
					data1 = mimetype + ":" + data5 + ":" + data5 + ":" + data1 + ":"
							+ isPrimary;
				}

				if (im != null) {
					data1 = im + "|" + data1;
				}
				cb.setIm(data1);
			}

			else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String address = cb.getAddress();

				if ("0".equals(data2)) {
					data1 = mimetype + ":" + data2 + ":" + data3 + ":" + data1 + ":"
							+ isPrimary;
				} else {
					data1 = mimetype + ":" + data2 + ":" + data2 + ":" + data1 + ":"
							+ isPrimary;
				}

				if (address != null) {
					data1 = address + "|" + data1;
				}
				cb.setAddress(data1);
			}

			else if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
				Map organizationMap = cb.getOrganizationMap();
				if (organizationMap == null) {
					organizationMap = new HashMap();
				}

				// Organizations go into a map keyed by the data row _id rather than a joined
				// string. Entries have six fields, 'mimetype:type:label:company:title:primary',
				// and a blank company or title is stored as a single space.
				String orgData4 = data4;
				String rowid = myCur.getString(myCur.getColumnIndex("_id"));

				if (TextUtils.isEmpty(data1)) {
					data1 = " ";
				}

				if (TextUtils.isEmpty(orgData4)) {
					orgData4 = " ";
				}

				if ("0".equals(data2)) {
					organizationMap.put(
							rowid,
							mimetype + ":" + data2 + ":" + data3 + ":" + data1 + ":"
									+ orgData4 + ":" + isPrimary);
				} else {
					organizationMap.put(
							rowid,
							mimetype + ":" + data2 + ":" + data2 + ":" + data1 + ":"
									+ orgData4 + ":" + isPrimary);
				}
				cb.setOrganizationMap(organizationMap);
			}

			else if (Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String nickname = cb.getNickname();
				if ("0".equals(data2)) {
					data1 = mimetype + ":" + data2 + ":" + data3 + ":" + data1 + ":"
							+ isPrimary;
				} else {
					data1 = mimetype + ":" + data2 + ":" + data2 + ":" + data1 + ":"
							+ isPrimary;
				}

				if (nickname != null) {
					data1 = nickname + "|" + data1;
				}
				cb.setNickname(data1);
			}

			else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String group = cb.getGroup();
				if (!TextUtils.isEmpty(data1)) {
					String groupName = null;
					String id = null;
					// A numeric data1 is taken as a group row id and resolved to a name, dropping
					// the entry when no name is found; otherwise data1 is the name and the data
					// row _id stands as the id. Entries are 'mimetype:id:name', and a dropped
					// entry leaves earlier groups untouched.
					if (data1.matches("[0-9]+")) {
						id = data1;
						groupName = ContactUtils.getGroupName(context, data1);
						if (!TextUtils.isEmpty(groupName)) {
							data1 = mimetype + ":" + id + ":" + groupName;
						} else {
							data1 = null;
						}
					} else {
						id = myCur.getString(myCur.getColumnIndex("_id"));
						groupName = data1;
						if (!TextUtils.isEmpty(groupName)) {
							data1 = mimetype + ":" + id + ":" + groupName;
						} else {
							data1 = null;
						}

					}
				} else {
					data1 = null;
				}

				if (group != null) {
					if (data1 != null) {
						data1 = group + "|" + data1;
					} else {
						data1 = group;
					}
				}
				cb.setGroup(data1);
			}

			else if (Note.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String note = cb.getNote();
				// Empty notes are dropped; kept ones are 'mimetype:text', joined to earlier ones
				// with '|'.
				if (!TextUtils.isEmpty(data1)) {
					data1 = mimetype + ":" + data1;
				} else {
					data1 = null;
				}

				if (note != null) {
					data1 = data1 == null ? note : note + "|" + data1;
				}
				cb.setNote(data1);
			}

			else if (Event.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// Only event types '1' and '3' are kept, matching the anniversary and birthday
				// types that applyContacts writes; anniversaries accumulate, while a later
				// birthday row replaces an earlier one. Both are stored as 'start date:label'.
				if ("1".equals(data2)) {
					String memoryDay = cb.getMemoryDay();
					data1 = data1 + ":" + data3;
					if (memoryDay != null) {
						data1 = memoryDay + "|" + data1;
					}
					cb.setMemoryDay(data1);
				} else if ("3".equals(data2)) {
					data1 = data1 + ":" + data3;
					cb.setBirthDay(data1);
				}
			}

			else if ("vnd.nine.cursor.item/sex".equals(mimetype)) {
				// Custom rows written by applyContacts come back here: sex from data1, and any
				// shop row marks the contact type '1' whatever its data1. Hobby rows are matched
				// but ignored, and the two define mimetypes append 'data3:data1' entries.
				cb.setSex(data1);
			} else if ("vnd.nine.cursor.item/hobby".equals(mimetype)) {

			} else if ("vnd.nine.cursor.item/shop".equals(mimetype)) {
				cb.setContact_type("1");
			} else if ("vnd.nine.cursor.item/shop_define".equals(mimetype)) {
				String shopinfo = cb.getShopInfo();
				data1 = data3 + ":" + data1;

				if (shopinfo != null) {
					data1 = shopinfo + "|" + data1;
				}
				cb.setShopInfo(data1);
			} else if ("vnd.nine.cursor.item/people_define".equals(mimetype)) {
				String userdefinepersoninfo = cb.getUser_define_personinfo();
				data1 = data3 + ":" + data1;

				if (userdefinepersoninfo != null) {
					data1 = userdefinepersoninfo + "|" + data1;
				}
				cb.setUser_define_personinfo(data1);
			} else if (Photo.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// The photo blob is read from DATA15, and only a non-null blob replaces the bean's
				// photo.
				byte[] dataBytes = myCur.getBlob(myCur
						.getColumnIndex(ContactsContract.Data.DATA15));

				if (dataBytes != null) {
					cb.setPic(dataBytes);
				}
			} else if (Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String userdefinewebinfo = cb.getUser_define_webinfo();
				// Websites use the five-field layout; because the URL itself holds colons, readers
				// take it back out with webinfoValue.
				if ("0".equals(data2)) {
					data1 = mimetype + ":" + data2 + ":" + data3 + ":" + data1 + ":"
							+ isPrimary;
				} else {
					data1 = mimetype + ":" + data2 + ":" + data2 + ":" + data1 + ":"
							+ isPrimary;
				}

				if (userdefinewebinfo != null) {
					data1 = userdefinewebinfo + "|" + data1;
				}
				cb.setUser_define_webinfo(data1);
			}
		}

		myCur.close();

		return contactMap;
	}

	/** 读备份的流: 只加载备份 bean 和它们字段所用的类, 流里别的类不加载 */
	private static final class BackupObjectInputStream extends ObjectInputStream {
		/**
		 * Names compared against each class descriptor in the stream; '[B' is the JVM name for
		 * byte[], the type of the photo bytes.
		 */
		private static final List<String> BACKUP_CLASSES = Arrays.asList(ContactsBackUtilBean.class.getName(),
				ContactsBackBean.class.getName(), ArrayList.class.getName(), HashMap.class.getName(), "[B");

		BackupObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// Every class descriptor in the stream, including those of nested field values, passes
			// through resolveClass before loading, and a name outside the list aborts readObject
			// with InvalidClassException. Any new field type added to either bean must be listed
			// here or restores fail.
			if (!BACKUP_CLASSES.contains(desc.getName()))
				throw new InvalidClassException(desc.getName(), "not a backup class");
			return super.resolveClass(desc);
		}
	}
}
