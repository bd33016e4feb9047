/*
 * Checks three parts of the order import, with Robolectric supplying the Context. BillSummary
 * totals a list of orders and gives their date range. OrderConverter turns orders into ledger
 * records. BillMerger decides which incoming records to keep, measured against records already
 * stored through AccountDao. The order helper gives every order the same owner and a title built
 * from its number. The stored and fresh helpers build the merge test's existing rows and incoming
 * records.
 */
package com.ellatix.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellatix.app.model.BillSummary;
import com.ellatix.app.model2.SyncRecord;
import com.ellatix.app.model2.TaoTradeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the Taobao import rests on: the header's summary over the marked orders, how an order
 * becomes a ledger record, and how the merge treats orders already in the ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoOrderRulesTest {

	@Test
	public void summaryTotalsMarkedOrdersOverTheListRange() {
		// Only orders marked 1 count: 10.0 + 5.5 = 15.5, leaving out A2's 20.0.
		ArrayList orders = new ArrayList();
		orders.add(order("A1", "2024-01-05 09:00:00", 1, 10.0, null, "TAOBAO"));
		orders.add(order("A2", "2024-01-09 10:00:00", 0, 20.0, null, "TAOBAO"));
		orders.add(order("A3", "2024-01-20 23:00:00", 1, 5.5, null, "TAOBAO"));
		BillSummary summary = new BillSummary();
		summary.setItems(orders);
		assertEquals(15.5, summary.getTotal(), 1e-9);
		// The range runs from the first order's date to the last, and the day count is their
		// difference, 20 - 5 = 15.
		assertEquals("2024-01-05至2024-01-20 共15天", summary.getDateRange());
		((TaoTradeRecord) orders.get(0)).setHasImport(0);
		// Changing a mark leaves the total as it was until computeTotal runs again; after that
		// only A3's 5.5 remains.
		summary.computeTotal();
		assertEquals(5.5, summary.getTotal(), 1e-9);

		ArrayList one = new ArrayList();
		one.add(order("A4", "2024-02-01 08:00:00", 1, 3.0, null, "TAOBAO"));
		summary.setItems(one);
		// With one order the range is that single date, with no day count.
		assertEquals("2024-02-01", summary.getDateRange());
	}

	@Test
	public void converterPrefixesTheCategoryAndMarksTheSource() {
		ArrayList orders = new ArrayList();
		orders.add(order("A1", "2024-01-05 09:00:00", 1, 59.0, "家居", "TAOBAO"));
		orders.add(order("A2", "2024-01-06 10:00:00", 0, 20.0, "其他", "ALIPAY"));
		orders.add(order("A3", "2024-01-07 11:00:00", 1, 8.0, null, "TAOBAO"));
		orders.add(order("A4", "2024-01-08 12:00:00", 1, 500.0, "信用卡还款", "ALIPAY"));
		// Records are read back by position, so the output keeps the input's order.
		List<SyncRecord> records = OrderConverter.convertOrders(orders);

		SyncRecord kettle = records.get(0);
		// The category goes in front of the title, separated by #$*.
		assertEquals("家居#$*Title A1", kettle.getProjectName());
		assertEquals("1", kettle.getTaobaoType());
		assertEquals("59.0", kettle.getMoney());
		// The date keeps only the day part of the creation time, and the money is the amount's
		// default double text.
		assertEquals("2024-01-05", kettle.getDate());
		assertEquals("A1", kettle.getAlipayOrderNo());
		assertEquals("buyer7", kettle.getAccount());
		// The record's type carries the order's mark, and its account is the order's owner.
		assertEquals(1, kettle.getType());
		assertEquals("0", kettle.getNotInCount());
		// "其他" and no category leave the bare title; other sources are "2"
		assertEquals("Title A2", records.get(1).getProjectName());
		assertEquals("2", records.get(1).getTaobaoType());
		assertEquals(0, records.get(1).getType());
		assertEquals("Title A3", records.get(2).getProjectName());
		// a repayment is prefixed and not counted
		assertEquals("信用卡还款#$*Title A4", records.get(3).getProjectName());
		assertEquals("1", records.get(3).getNotInCount());
	}

	@Test
	public void mergerDropsDuplicatesAndLinksOrdersAlreadyInTheLedger() {
		Context context = RuntimeEnvironment.getApplication();
		// Two stored rows: A1 with type "1" and id r1, and A2 with type "0" and id r2.
		SyncRecord taobao = stored(context, "A1", "1", "r1");
		SyncRecord other = stored(context, "A2", "0", "r2");
		ArrayList records = new ArrayList();
		SyncRecord again = fresh("A1", 1, "buyer7");
		SyncRecord sameAccount = fresh("A2", 1, "");
		SyncRecord otherAccount = fresh("A2", 1, "buyer7");
		SyncRecord unmarkedKnown = fresh("A2", 0, "buyer7");
		SyncRecord unmarkedTaobao = fresh("A1", 0, "buyer7");
		SyncRecord newMarked = fresh("A9", 1, "buyer7");
		SyncRecord newUnmarked = fresh("A8", 0, "buyer7");
		for (SyncRecord r : new SyncRecord[] { again, sameAccount, otherAccount, unmarkedKnown,
				unmarkedTaobao, newMarked, newUnmarked }) {
			records.add(r);
		}
		// Seven incoming records go in; four are expected back, in input order.
		ArrayList kept = BillMerger.mergeBills(context, records);

		// Dropped are the empty-account A2, the unmarked A1 and the new unmarked A8. The unmarked
		// A2, whose stored row has type "0", is kept.
		assertEquals(4, kept.size());
		assertSame(again, kept.get(0));
		assertSame(otherAccount, kept.get(1));
		assertSame(unmarkedKnown, kept.get(2));
		assertSame(newMarked, kept.get(3));
		// linked: they take the stored record's ids, so saving updates that row
		assertLinked(again, taobao, "0");
		assertLinked(otherAccount, other, "0");
		// The merge type is "0" for the two marked records and "1" for the unmarked one linked to
		// A2.
		assertLinked(unmarkedKnown, other, "1");
		// A new order keeps an empty record id and cloud id -1, and is still checked.
		assertEquals("", newMarked.getRecordId());
		assertEquals(-1, newMarked.getCloudId());
		assertTrue(newMarked.isChecked());
	}

	// ---------------------------------------------------------------- helpers

	private static void assertLinked(SyncRecord record, SyncRecord stored, String mergeType) {
		assertEquals(mergeType, record.getMergeType());
		assertEquals(stored.getRecordId(), record.getRecordId());
		assertEquals(stored.getCloudId(), record.getCloudId());
		assertTrue(record.isChecked());
	}

	private static TaoTradeRecord order(String no, String time, int marked, double amount,
			String category, String from) {
		TaoTradeRecord order = new TaoTradeRecord();
		order.setAlipayOrderNo(no);
		order.setCreateTime(time);
		order.setHasImport(marked);
		order.setTotalAmount(amount);
		order.setRemark(category);
		order.setOrderFrom(from);
		order.setOrderTitle("Title " + no);
		order.setOwnerLogonId("buyer7");
		return order;
	}

	private static SyncRecord stored(Context context, String no, String taobaoType, String recordId) {
		SyncRecord record = new SyncRecord();
		record.setAlipayOrderNo(no);
		record.setTaobaoType(taobaoType);
		record.setRecordId(recordId);
		record.setDate("2024-01-05");
		record.setMoney("9.0");
		AccountDao.insert(context, record);
		// The insert gives the row a positive cloud id, which the linked records are checked
		// against.
		assertTrue(record.getCloudId() > 0);
		return record;
	}

	private static SyncRecord fresh(String no, int marked, String account) {
		SyncRecord record = new SyncRecord();
		record.setAlipayOrderNo(no);
		// The mark goes in the type field, where the converter puts it.
		record.setType(marked);
		record.setAccount(account);
		return record;
	}
}
