/*
 * Keeps a local SQLite database for recipes, cookbooks, categories, cuisines and shopping lists,
 * and answers every read and write through one helper object. Recipe data is spread over four
 * tables: recipe1 holds the descriptor row, and recipe2 to recipe4 hold rows tied to it by
 * local_id. A category_data table links categories to recipe1 rows. Each method opens the database
 * itself through getWritableDatabase or getReadableDatabase, so callers need no setup beyond the
 * constructor. Most rows carry an email column, which most methods bind as a ? argument, and a
 * created_type code that the getCreated, getEdited and getDeleted queries filter on. Rows are
 * addressed either by their local _id or by a server_id column. Methods such as updateRecipe1_Id,
 * updateCookbookId and updateShopingItemStatusWithId write a server_id and a new created_type onto
 * a row they find by _id.
 */
package com.raltaria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

/**
 * One instance can serve many callers. SQLiteOpenHelper caches the opened database, and it reopens
 * the database on the next get call after any of the close calls below.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * local_id groups items, and getAllShopingItemData and deleteShopingItemUsingLocalId select by
	 * it. server_id is nullable and UNIQUE. SQLite lets any number of rows hold NULL there, but a
	 * second row with the same non-null server_id makes insert fail and return -1. status is
	 * stored as 1 or 0 because ContentValues booleans bind as integers.
	 */
	private static final String DICTIONARY_TABLE_SHOPING_ITEM = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_SHOPING_ITEM
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "local_id INTEGER, "
			+ "server_id INTEGER NULL UNIQUE, "
			+ "email TEXT, "
			+ "item TEXT, "
			+ "amount TEXT, "
			+ "unit TEXT, "
			+ "recipe TEXT, " + "coupon TEXT, " + "store TEXT, " + "cost TEXT, "
			+ "status BOOL, " + "created_type TEXT" + ");";

	/**
	 * shoping_id follows the same nullable UNIQUE rule. insertCreateShopingListTable leaves it
	 * NULL, while insertOnlineShopingListTable and insertInShopingListTable fill it, so two lists
	 * with the same shoping_id cannot both be stored.
	 */
	private static final String DICTIONARY_TABLE_SHOPINGlIST = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_SHOPING_LIST
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "shoping_id INTEGER  NULL UNIQUE, "
			+ "email TEXT, "
			+ "shoping_name TEXT, "
			+ "created_date TEXT, "
			+ "status BOOL, "
			+ "created_type TEXT, "
			+ "modify_date TEXT" + ");";

	/**
	 * cuisine_id is NOT NULL and UNIQUE across the whole table, not per email. A second insert
	 * with an existing cuisine_id fails even when the email differs.
	 */
	private static final String DICTIONARY_TABLE_CUISINE = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_CUISINE
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "cuisine_id INTEGER NOT NULL UNIQUE, "
			+ "email TEXT, "
			+ "cuisine_name TEXT, "
			+ "modify_date TEXT, "
			+ "system INTEGER, "
			+ "recipe TEXT" + ");";

	/**
	 * cat_id is unique over all accounts, as with cuisine_id. insertInCategoryTable refuses cat_id
	 * 0 before it reaches this constraint.
	 */
	private static final String DICTIONARY_TABLE_CATEGORY = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_CATAGORY
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "cat_id   INTEGER NOT NULL UNIQUE, "
			+ "email TEXT, "
			+ "cat_name TEXT, "
			+ "modify_date TEXT, "
			+ "system INTEGER, " + "recipe TEXT" + ");";

	/**
	 * server_id is nullable and UNIQUE. Cookbooks created locally can therefore share a NULL
	 * server_id, but two cookbooks inserted with the same server id cannot coexist.
	 */
	private static final String DICTIONARY_TABLE_COOKBOOK = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_COOKBOOK
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "server_id INTEGER NULL UNIQUE, "
			+ "title TEXT, "
			+ "description TEXT, "
			+ "image_base TEXT, "
			+ "create_date TEXT, "
			+ "modify_date TEXT, "
			+ "permission INTEGER, "
			+ "email TEXT, " + "type INTEGER, " + "created_type TEXT" + ");";
	/**
	 * _id is the local recipe id. getsearchRecipeWithRecCookbookIdCat matches
	 * category_data.recipe_local_id against it, and the edit, delete and status methods that take
	 * a row id match it against _id.
	 */
	private static final String DICTIONARY_TABLE_RECIPE1 = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_RECIPE_1
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "server_id INTEGER NULL UNIQUE, "
			+ "email TEXT, "
			+ "title TEXT, "
			+ "description TEXT, "
			+ "serving TEXT, "
			+ "yield TEXT, "
			+ "yield_unit TEXT, "
			+ "cookbook_name TEXT, "
			+ "cookbook_id INTEGER, "
			+ "cuisine_name TEXT, "
			+ "cuisine_id INTEGER, "
			+ "create_date TEXT, "
			+ "modify_date TEXT, "
			+ "image_base TEXT, " + "created_type TEXT" + ");";
	/**
	 * server_id has no UNIQUE here, so every ingredient line of one recipe can carry the same
	 * server id. SQL keywords are case-insensitive, so NUll declares an ordinary nullable column.
	 * line_number is TEXT, and the readers order by _id, so lines come back in insertion order.
	 */
	private static final String DICTIONARY_TABLE_RECIPE2 = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_RECIPE_2
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "local_id INTEGER, "
			+ "server_id INTEGER NUll, "
			+ "email TEXT, "
			+ "ingredient TEXT, "
			+ "preparation TEXT, "
			+ "amount TEXT, "
			+ "unit TEXT, "
			+ "line_number TEXT, "
			+ "code TEXT, "
			+ "created_type TEXT" + ");";
	/**
	 * Holds one row per direction line, under the same local_id and server_id rules as recipe2.
	 */
	private static final String DICTIONARY_TABLE_RECIPE3 = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_RECIPE_3
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "local_id INTEGER, "
			+ "server_id INTEGER NUll, "
			+ "email TEXT, "
			+ "instruction TEXT, "
			+ "line_number TEXT, "
			+ "created_type TEXT" + ");";
	/**
	 * Nothing makes local_id unique. A second insertInRecipe4Table for the same recipe adds
	 * another row, and getAllRecipe4Data then returns both rows.
	 */
	private static final String DICTIONARY_TABLE_RECIPE4 = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_RECIPE_4
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "local_id INTEGER, "
			+ "server_id INTEGER NUll, "
			+ "email TEXT, "
			+ "note TEXT, "
			+ "serving_idea TEXT, "
			+ "pre_time TEXT, "
			+ "cook_time TEXT, "
			+ "total_time TEXT, "
			+ "source TEXT, "
			+ "copyright TEXT, "
			+ "author TEXT, "
			+ "created_type TEXT" + ");";
	/**
	 * Links a category to a recipe row and copies both names into the link. No constraint stops
	 * the same cat_id and recipe_local_id pair from being inserted twice.
	 */
	private static final String DICTIONARY_TABLE_CATEGORY_DATA = "CREATE TABLE IF NOT EXISTS "
			+ DBHelper.TABLE_CATAGORY_DATA
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "cat_id INTEGER, "
			+ "recipe_local_id INTEGER, "
			+ "email TEXT, "
			+ "recipe_name TEXT, "
			+ "created_type TEXT, "
			+ "cat_name TEXT" + ");";

	/**
	 * SQLiteOpenHelper calls onCreate only when the file does not exist. When this number is
	 * raised, an existing file goes through onUpgrade instead, and none of the CREATE strings run
	 * against it.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_RECIPE_1 = "recipe1"; // recipe_descriptor
	private static final String TABLE_RECIPE_2 = "recipe2"; // recipe_ingridient
	private static final String TABLE_RECIPE_3 = "recipe3"; // recipe_direction
	private static final String TABLE_RECIPE_4 = "recipe4"; // recipe_info
	private static final String TABLE_CATAGORY = "category";
	private static final String TABLE_CUISINE = "cuisine";
	private static final String TABLE_COOKBOOK = "cookbook";
	private static final String TABLE_SHOPING_LIST = "shoping_list";
	private static final String TABLE_SHOPING_ITEM = "shoping_item";
	private static final String TABLE_CATAGORY_DATA = "category_data";// for
																		// category
																		// and
																		// recipe
	private static final String TABLE_5 = "list_Items";

	/**
	 * These are the column names of list_Items. insertItems uses NAME and HAVE as ContentValues
	 * keys.
	 */
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String HAVE = "have";
	/**
	 * list_Items has no email column. Its rows are shared by every account, and deleteItem empties
	 * the table entirely.
	 */
	private static final String CREATE_TABLE_LIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_5
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name TEXT, " + "have TEXT " + " )";

	/**
	 * The same file name is passed to the superclass and resolved again by checkDataBase through
	 * getDatabasePath.
	 */
	private static final String DATABASE_NAME = "Raltaria.db";
	/**
	 * Used by onCreate and checkDataBase. The helper itself does not open the database until a
	 * method asks for it.
	 */
	Context context;

	/**
	 * Opening is lazy. The first getWritableDatabase or getReadableDatabase call creates the file
	 * and runs onCreate.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		context.getSharedPreferences("Cabit_Driver",
				Context.MODE_PRIVATE);

		// Each statement uses IF NOT EXISTS, and no table declares a foreign key. The order of
		// these calls therefore carries no dependency, and a table that already exists is left
		// unchanged.
		database.execSQL(DICTIONARY_TABLE_CATEGORY);

		database.execSQL(DICTIONARY_TABLE_CUISINE);

		database.execSQL(DICTIONARY_TABLE_SHOPINGlIST);

		database.execSQL(DICTIONARY_TABLE_SHOPING_ITEM);
		database.execSQL(DICTIONARY_TABLE_COOKBOOK);

		database.execSQL(DICTIONARY_TABLE_RECIPE1);

		database.execSQL(DICTIONARY_TABLE_RECIPE2);

		database.execSQL(DICTIONARY_TABLE_RECIPE3);

		database.execSQL(DICTIONARY_TABLE_RECIPE4);
		database.execSQL(DICTIONARY_TABLE_CATEGORY_DATA);

		database.execSQL(CREATE_TABLE_LIST);

	}

	/**
	 * The body is empty. On a version change the stored version number is updated, and the schema
	 * is left exactly as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	// category data
	public boolean insertInRecipe5CategoryData(int cat_id,
			int recipe_local_id, String email, String cat_name,
			String recipe_name, String created_type) {
		// recipe_local_id is the value that getsearchRecipeWithRecCookbookIdCat compares with
		// recipe1._id, so it must hold the recipe's local _id for category filtering to find it.
		ContentValues cv = new ContentValues();
		cv.put("cat_id", cat_id);
		cv.put("recipe_local_id", recipe_local_id);
		cv.put("email", email);
		cv.put("cat_name", cat_name);
		cv.put("created_type", created_type);
		cv.put("recipe_name", recipe_name);

		SQLiteDatabase db = this.getWritableDatabase();
		// insert returns the new rowid, or -1 when the row cannot be written. The database is
		// closed straight after the insert, and the next get call reopens it.
		long insertCheck = db.insert(TABLE_CATAGORY_DATA, null, cv);
		db.close();
		// AUTOINCREMENT rowids start at 1, so any value above zero means the row was stored. A -1
		// from a failed insert yields false.
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	public Cursor getCreatedRecipe5CategoryData(String email, int recipe_rowid) {
		String[] col = { "cat_id", "recipe_local_id", "cat_name", "recipe_name" };
		// The email is bound as an argument, and the ids are concatenated into the SQL. For
		// recipe_rowid 7 the selection reads email=? AND recipe_local_id=7 AND created_type='a'.
		String selection = "email=? AND recipe_local_id="
				+ recipe_rowid + " AND created_type='a'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_CATAGORY_DATA, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	/**
	 * Returns the 'e' links of every recipe of this account, not just one recipe's links, oldest
	 * first by _id.
	 */
	public Cursor getEditedRecipe5CategoryData(String email) {
		String[] col = { "cat_id", "recipe_local_id", "cat_name", "recipe_name" };
		String selection = "email=? AND created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_CATAGORY_DATA, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getRecipe5CategoryDataFromLocalid(String email,
			int recipe_localid) {
		// created_type is included in the projection so the caller can tell added, edited and
		// other rows apart for one recipe.
		String[] col = { "cat_id", "recipe_local_id", "cat_name", "recipe_name",
				"created_type" };
		String selection = "email=? AND recipe_local_id="
				+ recipe_localid;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_CATAGORY_DATA, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	/**
	 * Rewrites created_type on every category link of that recipe. The result is true when at
	 * least one row changed, and the database is left open.
	 */
	public boolean updateRecipe5Status(String email, int recipe_rowid,
			String createdtype) {
		ContentValues cv = new ContentValues();
		cv.put("created_type", createdtype);
		String where = "email=? AND recipe_local_id="
				+ recipe_rowid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_CATAGORY_DATA, cv, where, new String[] { email }) > 0;

		return b;
	}

	// recipe info
	public boolean insertInRecipe4Table(int local_id, String email,
			String note, String serving_idea, String pre_time,
			String cook_time, String total_time, String source,
			String copyright, String author, String created_type) {
		// Server_id is not set here, so the row starts with NULL there.
		ContentValues cv = new ContentValues();
		cv.put("local_id", local_id);
		cv.put("email", email);
		cv.put("note", note);
		cv.put("serving_idea", serving_idea);
		cv.put("pre_time", pre_time);
		cv.put("cook_time", cook_time);
		cv.put("total_time", total_time);
		cv.put("source", source);
		cv.put("copyright", copyright);
		cv.put("author", author);
		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		// The result is true only for a positive rowid. A failed write returns -1, which maps to
		// false.
		long insertCheck = db.insert(TABLE_RECIPE_4, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	// recipe info
	public Cursor getCreatedRecipe4(String email, int local_id) {
		String[] col = { "_id", "local_id", "note", "serving_idea", "pre_time",
				"cook_time", "total_time", "source", "copyright", "author" };
		// For local_id 12 the selection becomes email=? AND local_id=12 AND created_type='a', so
		// rows of other created_type codes are skipped.
		String selection = "email=? AND local_id=" + local_id
				+ " AND created_type='a'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_4, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe info
	public Cursor getEditedRecipe4(String email) {
		String[] col = { "_id", "local_id", "note", "serving_idea", "pre_time",
				"cook_time", "total_time", "source", "copyright", "author" };
		// Covers every recipe of the account. The local_id column in the result tells which recipe
		// each row belongs to.
		String selection = "email=? AND created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_4, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe info
	public Cursor getRecipe4CreateTypeWithLocalId(String email, int local_id) {
		// Returns only _id and created_type, for every info row of that recipe.
		String[] col = { "_id", "created_type" };
		String selection = "email=? AND local_id=" + local_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_4, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe info
	public Cursor getAllRecipe4Data(String email, int local_id) {
		String[] col = { "_id", "local_id", "note", "serving_idea", "pre_time",
				"cook_time", "total_time", "source", "copyright", "author" };
		// Applies no created_type filter, so the rows are returned whatever their code.
		String selection = "email=? AND local_id=" + local_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_4, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe info
	public boolean updateRecipe4AlldataWithLocalid(int localid, String email,
			String note, String serving_idea, String pre_time,
			String cook_time, String total_time, String source,
			String copyright, String author, String created_type) {
		// local_id and email are written back with the same values the where clause matches, so
		// the rows stay matched. Every info row of that recipe receives identical values.
		ContentValues cv = new ContentValues();
		cv.put("local_id", localid);
		cv.put("email", email);
		cv.put("note", note);
		cv.put("serving_idea", serving_idea);
		cv.put("pre_time", pre_time);
		cv.put("cook_time", cook_time);
		cv.put("total_time", total_time);
		cv.put("source", source);
		cv.put("copyright", copyright);
		cv.put("author", author);
		cv.put("created_type", created_type);
		String where = "email=? AND local_id=" + localid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_4, cv, where, new String[] { email }) > 0;

		return b;
	}

	// recipe info
	public boolean updateRecipe4ServerIdWithLocalid(String email,
			int localrecid, String created_type, int rec_id) {
		// Sets created_type to 's' and stores rec_id as server_id on every info row with that
		// local_id.
		ContentValues cv = new ContentValues();
		cv.put("created_type", "s");
		cv.put("server_id", rec_id);
		String where = "email=? AND local_id=" + localrecid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_4, cv, where, new String[] { email }) > 0;

		return b;
	}

	public boolean updateRecipe4Status(String email, int localid,
			String created_status) {
		// Changes only created_type. The result is true when at least one row matched.
		ContentValues cv = new ContentValues();
		cv.put("created_type", created_status);
		String where = "email=? AND local_id=" + localid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_4, cv, where, new String[] { email }) > 0;

		return b;
	}

	public boolean deleteRecipe4MoreInfo(String email, int localid) {
		// Removes the rows outright rather than marking them 'd', so getEditedRecipe4 and similar
		// queries no longer see them.
		String where = "email=? AND local_id=" + localid;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_RECIPE_4, where, new String[] { email }) > 0;
		return b;
	}

	public boolean deleteCategoryData(String email, int localid) {
		// Matches recipe_local_id, so all category links of one recipe are removed in a single
		// call. The category rows themselves stay.
		String where = "email=? AND recipe_local_id=" + localid;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_CATAGORY_DATA, where, new String[] { email }) > 0;
		return b;
	}

	// recipe direction
	public boolean insertInRecipe3Table(int local_id, String email,
			String instruction, String line_number, String created_type) {
		// Takes one call per direction line. Server_id is left NULL.
		ContentValues cv = new ContentValues();
		cv.put("local_id", local_id);
		cv.put("email", email);
		cv.put("instruction", instruction);
		cv.put("line_number", line_number);
		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_RECIPE_3, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	// recipe direction
	public boolean insertInRecipe3TableWithServerId(int ser_id, int local_id,
			String email, String instruction, String line_number,
			String created_type) {
		// The same server id may be stored on each line, because recipe3 has no UNIQUE on
		// server_id.
		ContentValues cv = new ContentValues();
		cv.put("server_id", ser_id);
		cv.put("local_id", local_id);
		cv.put("email", email);
		cv.put("instruction", instruction);
		cv.put("line_number", line_number);
		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_RECIPE_3, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	// recipe direction
	public Cursor getCreatedRecipe3(String email, int local_id) {
		String[] col = { "_id", "local_id", "instruction", "line_number" };
		// A recipe with no added lines returns an empty cursor, not null.
		String selection = "email=? AND local_id=" + local_id
				+ " AND created_type='a'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_3, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe direction
	public Cursor getEditedRecipe3Instruction(String email) {
		String[] col = { "_id", "local_id", "instruction", "line_number" };
		// Returns the edited direction lines of all recipes of the account, oldest first.
		String selection = "email=? AND created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_3, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe direction
	public Cursor getInstructionRecipe3FromLocalid(String email,
			int recipe_localid) {
		String[] col = { "_id", "local_id", "instruction", "line_number",
				"created_type" };
		// Returns all lines of the recipe with their created_type and no code filter, in insertion
		// order.
		String selection = "email=? AND local_id="
				+ recipe_localid;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_3, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe direction
	public boolean updateRecipe3StatusWithLocalid(String email,
			int recipe_localid, String created_status, int recipe_serverid) {
		ContentValues cv = new ContentValues();
		// Every direction row with this local_id gets created_type 's' and the given server id.
		cv.put("created_type", "s");
		cv.put("server_id", recipe_serverid);
		String where = "email=? AND local_id=" + recipe_localid;
		SQLiteDatabase db = this.getWritableDatabase();

		db.update(TABLE_RECIPE_3, cv, where, new String[] { email });

		return false;
	}

	// recipe direction
	public boolean deleteRecipe3Instruction(String email, int localid) {
		// Deletes every direction line of that recipe. The result is true when at least one line
		// existed.
		String where = "email=? AND local_id=" + localid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.delete(TABLE_RECIPE_3, where, new String[] { email }) > 0;

		return b;
	}

	// recipe ingridient
	public boolean insertInRecipe2Table(int local_id, String email,
			String ingredient, String prep, String amount, String unit,
			String line_number, String code, String created_type) {

		// Takes one call per ingredient line. The prep argument is stored in the preparation
		// column, and server_id stays NULL.
		ContentValues cv = new ContentValues();

		cv.put("local_id", local_id);
		cv.put("email", email);
		cv.put("ingredient", ingredient);
		cv.put("preparation", prep);
		cv.put("amount", amount);
		cv.put("unit", unit);
		cv.put("line_number", line_number);
		cv.put("code", code);
		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_RECIPE_2, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	// recipe ingridient
	public boolean insertInRecipe2TableWithServerId(int ser_id, int local_id,
			String email, String ingredient, String prep, String amount,
			String unit, String line_number, String code, String created_type) {

		// Duplicate server ids across lines are allowed, because recipe2 has no UNIQUE on that
		// column.
		ContentValues cv = new ContentValues();

		cv.put("server_id", ser_id);
		cv.put("local_id", local_id);
		cv.put("email", email);
		cv.put("ingredient", ingredient);
		cv.put("preparation", prep);
		cv.put("amount", amount);
		cv.put("unit", unit);
		cv.put("line_number", line_number);
		cv.put("code", code);
		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_RECIPE_2, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	/**
	 * Returns the 'a' ingredient lines of one recipe in insertion order.
	 */
	public Cursor getCreatedRecipe2(String email, int local_id) {
		String[] col = { "_id", "local_id", "ingredient", "preparation",
				"amount", "unit", "line_number", "code" };
		String selection = "email=? AND local_id=" + local_id
				+ " AND created_type='a'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_2, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	/**
	 * Returns the edited lines of all recipes of the account, with local_id to group them.
	 */
	public Cursor getEditedIngredientRecipe2(String email) {
		String[] col = { "_id", "local_id", "ingredient", "preparation",
				"amount", "unit", "line_number", "code" };
		String selection = "email=? AND created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_2, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	/**
	 * Returns the lines of one recipe with their created_type, regardless of the code.
	 */
	public Cursor getIngredientDataFromlocalId(String email, int localid) {
		String[] col = { "_id", "local_id", "ingredient", "preparation",
				"amount", "unit", "line_number", "code", "created_type" };
		String selection = "email=? AND local_id=" + localid;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_2, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// recipe ingridient
	public boolean updateRecipe2StatusWithLocalid(String email,
			int recipe_localid, String created_status, int recipe_serverid) {
		// Writes created_status and the server id onto every ingredient line of that recipe. The
		// result is true when at least one line changed.
		ContentValues cv = new ContentValues();
		cv.put("created_type", created_status);
		cv.put("server_id", recipe_serverid);
		String where = "email=? AND local_id=" + recipe_localid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_2, cv, where, new String[] { email }) > 0;

		return b;
	}

	/**
	 * Removes every ingredient line of the recipe in one statement.
	 */
	public boolean deleteRecipe2Ingredient(String email, int localid) {
		String where = "email=? AND local_id=" + localid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.delete(TABLE_RECIPE_2, where, new String[] { email }) > 0;

		return b;
	}

	// recipe descriptor
	public boolean insertInRecipe1Table(String title, String description,
			String serving, String yield, String yield_unit,
			String cookbook_name, int cookbook_id, String cuisine_name,
			int cuisine_id, String image_base, String create_date,
			String modify_date, String email, String created_type) {
		// Server_id is left NULL, so any number of local recipes can exist without violating its
		// UNIQUE constraint. The new _id is not returned, only success.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("serving", serving);
		cv.put("yield", yield);
		cv.put("yield_unit", yield_unit);
		cv.put("cookbook_name", cookbook_name);
		cv.put("cookbook_id", cookbook_id);
		cv.put("cuisine_name", cuisine_name);
		cv.put("cuisine_id", cuisine_id);
		cv.put("email", email);
		cv.put("create_date", create_date);
		cv.put("modify_date", modify_date);
		cv.put("image_base", image_base);

		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_RECIPE_1, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	/**
	 * A server_id that already exists in recipe1 fails the UNIQUE constraint, so insert returns -1
	 * and the method returns false.
	 */
	public boolean insertInRecipe1TableWithServerid(int server_id,
			String title, String description, String serving, String yield,
			String yield_unit, String cookbook_name, int cookbook_id,
			String cuisine_name, int cuisine_id, String image_base,
			String create_date, String modify_date, String email,
			String created_type) {
		ContentValues cv = new ContentValues();
		cv.put("server_id", server_id);
		cv.put("title", title);
		cv.put("description", description);
		cv.put("serving", serving);
		cv.put("yield", yield);
		cv.put("yield_unit", yield_unit);
		cv.put("cookbook_name", cookbook_name);
		cv.put("cookbook_id", cookbook_id);
		cv.put("cuisine_name", cuisine_name);
		cv.put("cuisine_id", cuisine_id);
		cv.put("email", email);
		cv.put("create_date", create_date);
		cv.put("modify_date", modify_date);
		cv.put("image_base", image_base);

		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_RECIPE_1, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}

	}

	/**
	 * Matches on _id and email, and never changes create_date or server_id. The result is true
	 * when the row exists for that account.
	 */
	public boolean editRecipe1(int recid, String title, String description,
			String serving, String yield, String yield_unit,
			String cookbook_name, int cookbook_id, String cuisine_name,
			int cuisine_id, String image_base, String modify_date,
			String email, String created_type) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("serving", serving);
		cv.put("yield", yield);
		cv.put("yield_unit", yield_unit);
		cv.put("cookbook_name", cookbook_name);
		cv.put("cookbook_id", cookbook_id);
		cv.put("cuisine_name", cuisine_name);
		cv.put("cuisine_id", cuisine_id);
		cv.put("email", email);

		cv.put("modify_date", modify_date);
		cv.put("image_base", image_base);
		cv.put("created_type", created_type);
		String where = "email=? AND _id=" + recid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0;
		return b;

	}

	/**
	 * Writes the same fields as editRecipe1, but keys on server_id. A recipe whose server_id is
	 * still NULL never matches, because server_id=N is not true for NULL.
	 */
	public boolean editRecipe1FromServerId(int recipe_serverid, String title,
			String description, String serving, String yield,
			String yield_unit, String cookbook_name, int cookbook_id,
			String cuisine_name, int cuisine_id, String image_base,
			String modify_date, String email, String created_type) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("serving", serving);
		cv.put("yield", yield);
		cv.put("yield_unit", yield_unit);
		cv.put("cookbook_name", cookbook_name);
		cv.put("cookbook_id", cookbook_id);
		cv.put("cuisine_name", cuisine_name);
		cv.put("cuisine_id", cuisine_id);
		cv.put("email", email);

		cv.put("modify_date", modify_date);
		cv.put("image_base", image_base);
		cv.put("created_type", created_type);
		String where = "email=? AND server_id="
				+ recipe_serverid;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0;
		return b;

	}

	/**
	 * Changes serving, yield, modify_date and created_type only. The row is found by local _id.
	 */
	public boolean editRecipe1ServingFromLocalid(int recipe_rowId,
			String serving, String modify_date, String yield, String email,
			String created_type) {
		ContentValues cv = new ContentValues();

		cv.put("serving", serving);
		cv.put("yield", yield);
		cv.put("modify_date", modify_date);
		cv.put("created_type", created_type);
		String where = "email=? AND _id=" + recipe_rowId;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0;
		return b;

	}

	/**
	 * recipe_rowId is compared with server_id here, and only serving is changed, not yield.
	 */
	public boolean editRecipe1ServingFromServerId(int recipe_rowId,
			String serving, String modify_date, String email,
			String created_type) {
		ContentValues cv = new ContentValues();

		cv.put("serving", serving);

		cv.put("modify_date", modify_date);
		cv.put("created_type", created_type);
		String where = "email=? AND server_id="
				+ recipe_rowId;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0;
		return b;

	}

	/**
	 * Replaces image_base only. created_type and modify_date keep their values.
	 */
	public boolean editRecipe1ImageFromServerId(int recipe_rowId,
			String imageBase, String email) {
		ContentValues cv = new ContentValues();

		cv.put("image_base", imageBase);

		String where = "email=? AND server_id="
				+ recipe_rowId;
		SQLiteDatabase db = this.getWritableDatabase();

		boolean b = db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0;
		return b;

	}

	/**
	 * _id is the primary key, so the cursor holds zero rows or one.
	 */
	public Cursor getcreatetypeRecipe1FromLocalid(String email, int recipe_rowId) {
		String[] col = { "created_type" };
		String selection = "email=? AND _id=" + recipe_rowId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	/**
	 * Hides rows coded 'd'. A row whose created_type is NULL is hidden as well, since NULL != 'd'
	 * is not true in SQL.
	 */
	public Cursor getAllRecipe(String email) {

		try {
			String[] col = { "_id", "server_id", "title", "description",
					"serving", "yield", "yield_unit", "cookbook_name",
					"cookbook_id", "cuisine_name", "cuisine_id",
					"create_date", "modify_date", "image_base" };
			String selection = "email=? AND " + "created_type !='d'";
			SQLiteDatabase db = this.getReadableDatabase();
			// COLLATE NOCASE sorts apple before Banana. The plain title asc used elsewhere
			// compares bytes and puts Banana first.
			Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null,
					null, "title COLLATE NOCASE asc ");
			return c;
		} catch (Exception e) {
			Log.e("error get all recipes", e.getMessage());
			return null;

		}
	}

	public Cursor getRecipeFromLocalId(String email, int localId) {
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		// Applies no created_type filter, so a recipe marked 'd' is still returned here.
		String selection = "email=? AND _id=" + localId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	/**
	 * Always filters on one local _id, and adds a cookbook filter when cookbookId is not 0 and a
	 * title filter when searchWord is not empty. searchWord must be non-null, because equals is
	 * called on it.
	 */
	public Cursor getSearchedRecipeFromLocalId(String email, int localId,
			String searchWord, int cookbookId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		Cursor c;
		if (cookbookId == 0 && searchWord.equals("")) {
			String selection = "email=? AND _id=" + localId;
			c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
					"title asc");
		} else if (cookbookId != 0 && searchWord.equals("")) {
			String selection = "email=? AND _id=" + localId
					+ " AND cookbook_id=" + cookbookId;
			c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
					"title asc");
		} else if (cookbookId == 0 && !searchWord.equals("")) {
			// For localId 5, cookbookId 0 and search pie, the query is email=? AND _id=5 AND title
			// like ? with the arguments email and %pie%. SQLite LIKE ignores ASCII case, and a %
			// or _ typed by the user also acts as a wildcard.
			String selection = "email=? AND _id=" + localId
					+ " AND title like ?";
			c = db.query(TABLE_RECIPE_1, col, selection,
					new String[] { email, "%" + searchWord + "%" }, null, null,
					"title asc");
		} else if (cookbookId != 0 && !searchWord.equals("")) {
			String selection = "email=? AND _id=" + localId
					+ " AND cookbook_id=" + cookbookId + " AND title like ?";
			c = db.query(TABLE_RECIPE_1, col, selection,
					new String[] { email, "%" + searchWord + "%" }, null, null,
					"title asc");
		} else {
			c = null;
		}
		return c;
	}

	public Cursor getEditedRecipe1(String email) {
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		// Returns full descriptor rows coded 'e' for the whole account, in insertion order.
		String selection = "email=? AND " + "created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	/**
	 * Applies no email filter, so the cookbook with this _id is found whichever account owns it.
	 */
	public Cursor getCookBookIdByLocalId(int localId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id" };
		String selection = "_id=" + localId;
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, null, null, null,
				null);
		return c;
	}

	public Cursor getCookbookRecipe(String email, int cookbook_id) {
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		// Compares cookbook_id numerically and applies no created_type filter, so recipes coded
		// 'd' in that cookbook are included.
		String selection = "email=? AND " + "cookbook_id="
				+ cookbook_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"title asc");
		return c;
	}

	public Cursor getsearchRecipeWithRecCookbookId(String email,
			int cookbook_id, String searchKey) {
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		// The search key is wrapped in % on both sides. For example soup matches Tomato Soup and
		// soups.
		String selection = "email=? AND " + "cookbook_id="
				+ cookbook_id + " AND title like ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection,
				new String[] { email, "%" + searchKey + "%" }, null, null,
				"title asc");
		return c;
	}

	public Cursor getsearchRecipeWithRecCookbookIdCat(String email,
			int cookbook_id, String searchKey, int cat_id) {
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		// The subquery restricts results to recipes linked to the category. For cookbook 3, key
		// soup and cat_id 4, a recipe row passes only if its _id appears as recipe_local_id in a
		// category_data row with cat_id=4.
		String selection = "email=? AND " + "cookbook_id="
				+ cookbook_id + " AND title like ?"
				+ " AND _id IN (SELECT recipe_local_id FROM "
				+ TABLE_CATAGORY_DATA + " WHERE cat_id=" + cat_id + ")";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection,
				new String[] { email, "%" + searchKey + "%" }, null, null,
				"title asc");
		return c;
	}

	public Cursor getSeachedRecipe(String email, String search) {
		String selection;
		String[] col = { "_id", "server_id", "title", "description", "serving",
				"yield", "yield_unit", "cookbook_name", "cookbook_id",
				"cuisine_name", "cuisine_id", "create_date", "modify_date",
				"image_base" };
		SQLiteDatabase db = this.getReadableDatabase();
		// Searches every cookbook of the account by title, with no created_type filter.
		selection = "email=? AND title like ?";

		Cursor c = db.query(TABLE_RECIPE_1, col, selection,
				new String[] { email, "%" + search + "%" }, null, null, "title asc");
		return c;
	}

	public Cursor getDeletedRecipe1(String email) {
		// Only the ids are returned, so the caller can match each 'd' row locally and remotely.
		String[] col = { "_id", "server_id" };
		String selection = "email=? AND " + "created_type='d'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public boolean deleteRecipe(String email, int recipe_rowId) {
		// Physically deletes the descriptor row. Rows in recipe2 to recipe4 and category_data with
		// this id stay until deleteRecipe2Ingredient, deleteRecipe3Instruction,
		// deleteRecipe4MoreInfo and deleteCategoryData remove them.
		String where = "email=? AND _id=" + recipe_rowId;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_RECIPE_1, where, new String[] { email }) > 0;
		return b;
	}

	public boolean deleteRecipeFromCookBookId(String email, int cookbook_id) {
		// Removes every descriptor row of that cookbook in one statement, and leaves the other
		// recipe tables untouched.
		String where = "email=? AND cookbook_id=" + cookbook_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_RECIPE_1, where, new String[] { email }) > 0;
		return b;
	}

	public boolean deleteRecipeFromServerid(String email, int server_id) {
		// A row whose server_id is NULL can never be removed by this call.
		String where = "email=? AND server_id=" + server_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_RECIPE_1, where, new String[] { email }) > 0;
		return b;
	}

	public Cursor getCreatedRecipe1(String email) {
		// server_id is left out of the projection, so the rows come back with their local _id
		// only.
		String[] col = { "_id", "title", "description", "serving", "yield",
				"yield_unit", "cookbook_name", "cookbook_id", "cuisine_name",
				"cuisine_id", "create_date", "modify_date", "image_base" };
		String selection = "email=? AND " + "created_type='a'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// get recipe id from row id
	public Cursor getRecipeIdFromLocalid(String email, int recipe_rowId) {
		// The server_id is read back NULL for a recipe that has not received one yet.
		String[] col = { "server_id", "title" };
		String selection = "email=? AND _id=" + recipe_rowId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getLocalRecipeIdFromServerId(String email, int recipe_serverId) {
		// server_id is UNIQUE in recipe1, so at most one row comes back.
		String[] col = { "_id", "title" };
		String selection = "email=? AND server_id="
				+ recipe_serverId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// update recipe server id
	public boolean updateRecipe1_Id(String email, int recipe_rowId,
			int recipe_serverId, String createdType) {
		// Stores the server id and the new code on the row found by local _id. This fails if
		// another recipe already holds that server id.
		ContentValues cv = new ContentValues();
		cv.put("server_id", recipe_serverId);
		cv.put("created_type", createdType);

		String where = "email=? AND _id=" + recipe_rowId;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0;
	}

	public boolean updateRecipe1StatusWith_id(String email,int rec_rowId,String created_type){
		// Changes only created_type, for the row matched by _id and email.
		ContentValues cv=new ContentValues();
		cv.put("created_type", created_type);
		String where="email=? AND _id="+rec_rowId;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_RECIPE_1, cv, where, new String[] { email }) > 0; 
		
		
		
	}

	// table cookbook
	public boolean insertInCookbookTable(String title, String description,
			String image_base, String create_date, String modify_date,
			int permission, String email, int type, String created_status) {
		// Server_id stays NULL. The result is true only for a positive new rowid.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("image_base", image_base);
		cv.put("create_date", create_date);
		cv.put("modify_date", modify_date);
		cv.put("permission", permission);
		cv.put("email", email);
		cv.put("type", type);
		cv.put("created_type", created_status);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_COOKBOOK, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	public boolean insertInCookbookTableWithServerId(int server_id,
			String title, String description, String image_base,
			String create_date, String modify_date, int permission,
			String email, int type, String created_status) {
		// A cookbook already stored with this server_id makes insert return -1, so the method
		// returns false.
		ContentValues cv = new ContentValues();
		cv.put("server_id", server_id);
		cv.put("title", title);
		cv.put("description", description);
		cv.put("image_base", image_base);
		cv.put("create_date", create_date);
		cv.put("modify_date", modify_date);
		cv.put("permission", permission);
		cv.put("email", email);
		cv.put("type", type);
		cv.put("created_type", created_status);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_COOKBOOK, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	public boolean updateOnlineCookbook(int cookbookId, String title,
			String description, String imageBase, String modifyDate,
			String email, String createdType) {
		// imageBase must not be null, because equals is called on it. An empty string keeps the
		// stored image, while any other value replaces it. server_id is rewritten with the same id
		// the where clause matches.
		ContentValues cv = new ContentValues();
		cv.put("server_id", cookbookId);
		cv.put("title", title);
		cv.put("description", description);
		if (!(imageBase.equals(""))) {
			cv.put("image_base", imageBase);
		}
		cv.put("modify_date", modifyDate);
		cv.put("email", email);
		cv.put("created_type", createdType);
		String where = "email=? AND server_id=" + cookbookId;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public Cursor getAllcookbook(String email) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id", "title", "description",
				"modify_date", "image_base", "permission", "type" };
		// Rows whose created_type is NULL are excluded together with 'd' rows, because the
		// comparison with NULL is not true.
		String selection = "email=? AND created_type!='d'";
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getcookbookWithServerid(String email, int cookbook_id) {
		// Returns _id and server_id for the cookbook with that server id, at most one row.
		String[] col = { "_id", "server_id" };
		String selection = "email=? AND " + "server_id="
				+ cookbook_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getcookbookidFromRowid(String email, int row_id) {
		// The server_id comes back NULL when the cookbook has not received one.
		String[] col = { "server_id" };
		String selection = "email=? AND " + "_id=" + row_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getCreatedcookbook(String email) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id", "title", "description",
				"modify_date", "image_base", "permission", "type" };
		// Returns the cookbooks coded 'a' for the account, oldest first.
		String selection = "email=? AND created_type='a'";
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getEditcookbook(String email) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id", "title", "description",
				"modify_date", "image_base", "permission", "type" };
		// Returns the cookbooks coded 'e' for the account, oldest first.
		String selection = "email=? AND created_type='e'";
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getDeletecookbook(String email) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id", "title", "description",
				"modify_date", "image_base", "permission", "type" };
		// Returns the cookbooks coded 'd' for the account, oldest first.
		String selection = "email=? AND created_type='d'";
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public Cursor getEditedcookbook(String email, int cookbook_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// cookbook_id is compared with the local _id here, and only created_type is returned.
		String[] col = { "created_type" };
		String selection = "email=? AND _id=" + cookbook_id;
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public boolean updateCookbookId(String email, int local_id, int server_id,
			String createdType) {
		// Writes the server id and the new code onto the cookbook found by local _id.
		ContentValues cv = new ContentValues();
		cv.put("server_id", server_id);
		cv.put("created_type", createdType);
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "email=? AND _id=" + local_id;
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public boolean editCookbookWithServerId(String email, int server_id,
			String title, String description, String modifydate,
			String createdType) {
		// Changes title, description, modify_date and created_type, keyed by server id. image_base
		// is untouched.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("modify_date", modifydate);
		cv.put("created_type", createdType);
		String where = "email=? AND server_id=" + server_id;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public boolean editCookbook(String email, int row_id, String title,
			String description, String modifydate, String createdType) {
		// Writes the same fields as editCookbookWithServerId, but matches the local _id.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("description", description);
		cv.put("modify_date", modifydate);
		cv.put("created_type", createdType);
		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public boolean editCookbookImageWithServerId(String email, int server_id,
			String imageBase, String createdType) {
		// Changes image_base and created_type for the row with that server id.
		ContentValues cv = new ContentValues();
		cv.put("image_base", imageBase);
		cv.put("created_type", createdType);
		String where = "email=? AND server_id=" + server_id;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public boolean editCookbookImage(String email, int rowid, String imageBase,
			String createdType) {
		// Changes image_base and created_type for the row with that local _id.
		ContentValues cv = new ContentValues();
		cv.put("image_base", imageBase);
		cv.put("created_type", createdType);
		String where = "email=? AND _id=" + rowid;
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public boolean updateCookbookstatus(String email, int local_id,
			String createdType) {
		// Changes only created_type, for the row matched by local _id.
		ContentValues cv = new ContentValues();
		cv.put("created_type", createdType);
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "email=? AND _id=" + local_id;
		return db.update(TABLE_COOKBOOK, cv, where, new String[] { email }) > 0;
	}

	public boolean deleteCookbook(String email, int server_id) {
		// Removes the row by server id. Recipes whose cookbook_id refers to it remain until
		// deleteRecipeFromCookBookId is called.
		String where = "email=? AND server_id=" + server_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_COOKBOOK, where, new String[] { email }) > 0;
		return b;
	}

	// table category

	public boolean insertInCategoryTable(String email, int cat_id,
			String cat_name, String recipe, String modify_date, int system) {
		try {

			ContentValues cv = new ContentValues();
			// A cat_id of 0 is rejected before the database is opened.
			if (cat_id == 0)
				return false;
			if (recipe == null || recipe.isEmpty()) {
				// A null or empty recipe value is stored as - so the column is never empty.
				recipe = "-";
			}

			cv.put("email", email);
			cv.put("cat_id", cat_id);
			cv.put("cat_name", cat_name);
			cv.put("recipe", recipe);
			cv.put("modify_date", modify_date);
			cv.put("system", system);

			SQLiteDatabase db = this.getWritableDatabase();
			// A cat_id already present fails the UNIQUE constraint. Both a -1 return and a thrown
			// SQLiteConstraintException end as false.
			long insertCheck = db.insert(TABLE_CATAGORY, null, cv);
			db.close();
			if (insertCheck > 0) {

				return true;

			} else {
				return false;
			}

		} catch (SQLiteConstraintException sql) {
			return false;
		}
	}

	public Cursor getAllCategoryData(String email) {
		// The system flag is returned with each row. Ordering is by cat_name, compared by bytes.
		String[] col = new String[] { "cat_id", "cat_name", "recipe",
				"modify_date", "system" };
		String selection = "email=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_CATAGORY, col, selection, new String[] { email }, null, null,
				"cat_name asc");
		return c;
	}

	public Cursor getRecipeFromCatid(String email,int cat_id){
		    String[]col=new String[]{"recipe_local_id"};
			// Returns the local recipe ids linked to one category, in the order the links were
			// inserted.
			String selection ="email=? AND cat_id="+cat_id;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.query(TABLE_CATAGORY_DATA,col, selection, new String[] { email },
			                           null, null, "_id asc");
			return c;
		
		
	}
	public boolean deleteCategory(String email, int cat_id) {
		// Deletes only the category row. Links in category_data with the same cat_id stay.
		String where = "email=? AND cat_id=" + cat_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_CATAGORY, where, new String[] { email }) > 0;
		return b;
	}

	// table cuisine
	public boolean insertInCuisineTable(String email, int cuisine_id,
			String cuisine_name, String recipe, String modify_date, int system) {
		boolean r = false;
		// The recipe value is stored as given, without the - substitution used for categories. If
		// insert throws, the catch skips the close call.
		try {

			ContentValues cv = new ContentValues();

			cv.put("email", email);
			cv.put("cuisine_id", cuisine_id);
			cv.put("cuisine_name", cuisine_name);
			cv.put("recipe", recipe);
			cv.put("modify_date", modify_date);
			cv.put("system", system);

			SQLiteDatabase db = this.getWritableDatabase();
			if (db.insert(TABLE_CUISINE, null, cv) > 0) {
				r = true;
			} else {
				r = false;
			}
			db.close();
		} catch (SQLiteConstraintException sql) {
			Log.d("errordb", sql.toString());
			r = false;
		}
		return r;
	}

	public Cursor getAllCuisineData(String email) {
		String[] col = new String[] { "cuisine_id", "cuisine_name", "recipe",
				"modify_date", "system" };
		String selection = "email=?";
		SQLiteDatabase db = this.getReadableDatabase();
		// Orders by _id, so cuisines come back in insertion order.
		Cursor c = db.query(TABLE_CUISINE, col, selection, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	// table shoping list
	public boolean insertInShopingListTable(String email, String shoping_id,
			String shoping_name, String modify_date, String created_date,
			boolean status, String created_type) {

		ContentValues cv = new ContentValues();
		// Integer.parseInt throws NumberFormatException for non-numeric text, for example "12"
		// gives 12 but "" throws, and that exception reaches the caller before any row is written.
		int shoping_id_int = Integer.parseInt(shoping_id);
		cv.put("email", email);
		cv.put("shoping_id", shoping_id_int);
		cv.put("shoping_name", shoping_name);
		cv.put("modify_date", modify_date);
		cv.put("created_date", created_date);
		cv.put("created_type", created_type);
		cv.put("status", status);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_SHOPING_LIST, null, cv);
		db.close();

		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	public boolean insertCreateShopingListTable(String email,
			String shoping_name, String modify_date, String created_date,
			boolean status, String created_type) {

		// shoping_id is not set, so it is NULL until updateShopingListStatusWithId or
		// updateShopingList fills it.
		ContentValues cv = new ContentValues();

		cv.put("email", email);
		cv.put("shoping_name", shoping_name);
		cv.put("modify_date", modify_date);
		cv.put("created_date", created_date);
		cv.put("created_type", created_type);
		cv.put("status", status);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_SHOPING_LIST, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	public boolean insertOnlineShopingListTable(int shoping_id, String email,
			String shoping_name, String modify_date, String created_date,
			boolean status, String created_type) {

		// Stores the shopping list id directly. A duplicate id makes insert return -1, and the
		// method returns false.
		ContentValues cv = new ContentValues();

		cv.put("shoping_id", shoping_id);
		cv.put("email", email);
		cv.put("shoping_name", shoping_name);
		cv.put("modify_date", modify_date);
		cv.put("created_date", created_date);
		cv.put("created_type", created_type);
		cv.put("status", status);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_SHOPING_LIST, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	// table shopinglist
	public Cursor getLocalRowId(String email, int shoping_id) {
		String[] col = new String[] { "_id" };
		// shoping_id is UNIQUE, so the cursor holds at most one _id.
		String selection = "email=? AND shoping_id=" + shoping_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getShopingIdFromRowId(String email, int rowId) {
		// shoping_id is NULL for lists created locally that have not received an id.
		String[] col = new String[] { "shoping_id" };
		String selection = "email=? AND _id=" + rowId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getAllShopingListData(String email) {
		String[] col = new String[] { "_id", "shoping_id", "shoping_name",
				"modify_date" };
		// Lists with a NULL created_type are filtered out together with 'd' lists.
		String selection = "email=? AND created_type!='d'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getEditShopingListData(String email) {
		String[] col = new String[] { "_id", "shoping_id", "shoping_name",
				"created_date" };
		// Returns created_date rather than modify_date, unlike getAllShopingListData.
		String selection = "email=? AND created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getDeleteShopingListData(String email) {
		String[] col = new String[] { "_id", "shoping_id", "shoping_name",
				"created_date" };
		// Returns the lists coded 'd' for the account, oldest first.
		String selection = "email=? AND created_type='d'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getShopingListCreateType(String email, int row_id) {
		String[] col = new String[] { "_id", "created_type" };
		// Returns zero or one row, because _id is the primary key.
		String selection = "email=?" + " AND _id=" + row_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getCreatedShopingListData(String email) {
		String[] col = new String[] { "_id", "shoping_id", "shoping_name",
				"modify_date" };
		// Shopping lists use the code 'c' for added rows, where recipes and cookbooks use 'a'.
		String selection = "email=? AND created_type='c'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public boolean UpdateShopingListTableFromServer(String email,
			String shoping_id, String shoping_name, String modify_date,
			String created_type) {
		// Parsing happens before the database is opened, so bad input throws without touching the
		// table. shoping_id is then rewritten with the same value the where clause matches.
		int shopingid = Integer.parseInt(shoping_id);
		ContentValues cv = new ContentValues();
		cv.put("shoping_id", shopingid);
		cv.put("shoping_name", shoping_name);
		cv.put("modify_date", modify_date);
		cv.put("created_type", created_type);
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "email=? AND shoping_id=" + shopingid;
		boolean b = db.update(TABLE_SHOPING_LIST, cv, where, new String[] { email }) > 0;
		db.close();
		return b;
	}

	public boolean updateShopingListName(String email, int row_id,
			String shopingListName, String createdType) {
		ContentValues cv = new ContentValues();
		cv.put("shoping_name", shopingListName);
		cv.put("created_type", createdType);
		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_LIST, cv, where, new String[] { email }) > 0;
		return b;
	}

	public boolean updateShopingListStatus(String email, int row_id,
			String createdType) {
		ContentValues cv = new ContentValues();
		cv.put("created_type", createdType);
		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_LIST, cv, where, new String[] { email }) > 0;
		return b;
	}

	public boolean updateShopingListStatusWithId(String email, int row_id,
			String createdType, int shop_id) {
		ContentValues cv = new ContentValues();
		cv.put("shoping_id", shop_id);
		cv.put("created_type", createdType);

		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_LIST, cv, where, new String[] { email }) > 0;
		return b;
	}

	public boolean updateShopingList(String email, int row_id,
			String shoping_id, String shoping_name, String modify_date) {
		ContentValues cv = new ContentValues();
		cv.put("shoping_id", shoping_id);
		cv.put("shoping_name", shoping_name);
		cv.put("modify_date", modify_date);
		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_LIST, cv, where, new String[] { email }) > 0;
		return b;
	}

	public boolean deleteShopingList(String email, int shoping_id) {
		// Matches by shoping_id, so lists with a NULL id cannot be removed here. Their items in
		// shoping_item remain.
		String where = "email=? AND shoping_id=" + shoping_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_SHOPING_LIST, where, new String[] { email }) > 0;
		return b;
	}

	// shopping list item

	public boolean insertShopingItemFromServer(String email, int loacalid,
			int server_id, String item, String amount, String unit,
			String recipe, String coupon, String store, String cost,
			boolean status, String created_type) {
		// A duplicate server_id makes insert return -1. status is stored as 1 or 0.
		ContentValues cv = new ContentValues();
		cv.put("email", email);
		cv.put("local_id", loacalid);
		cv.put("server_id", server_id);
		cv.put("item", item);
		cv.put("amount", amount);
		cv.put("unit", unit);
		cv.put("recipe", recipe);
		cv.put("coupon", coupon);

		cv.put("store", store);
		cv.put("cost", cost);
		cv.put("status", status);
		cv.put("created_type", created_type);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_SHOPING_ITEM, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	public boolean insertCreateShopingItemTable(String email, int loacalid,
			String item, String amount, String unit, String recipe,
			String coupon, String cost, String store, boolean status,
			String createdType) {
		// The argument order puts cost before store, while the puts below map each one to its own
		// column. server_id stays NULL.
		ContentValues cv = new ContentValues();
		cv.put("email", email);
		cv.put("local_id", loacalid);
		cv.put("item", item);
		cv.put("amount", amount);
		cv.put("unit", unit);
		cv.put("recipe", recipe);
		cv.put("coupon", coupon);
		cv.put("store", store);
		cv.put("cost", cost);
		cv.put("status", status);
		cv.put("created_type", createdType);

		SQLiteDatabase db = this.getWritableDatabase();
		long insertCheck = db.insert(TABLE_SHOPING_ITEM, null, cv);
		db.close();
		if (insertCheck > 0) {

			return true;

		} else {
			return false;
		}
	}

	public Cursor getAllShopingItemData(String email, int local_id) {
		// Hides items coded 'd' and items with a NULL created_type, for one local_id.
		String[] col = new String[] { "_id", "server_id", "item", "amount",
				"unit", "recipe", "coupon", "store", "cost", "status" };
		String selection = "email=? AND local_id=" + local_id
				+ " AND created_type!='d'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_ITEM, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getCreatedShopingItemData(String email) {
		// Items use 'c' for added rows, as the lists do.
		String[] col = new String[] { "_id", "local_id", "item", "amount",
				"unit", "status" };
		String selection = "email=? AND created_type='c'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_ITEM, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getCreatedTypeShopingItemDataFromRowid(String email,
			int row_id) {
		String[] col = new String[] { "created_type" };
		String selection = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_ITEM, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public Cursor getEditShopingItemData(String email) {
		// Returns edited items across all lists, with local_id and server_id for matching.
		String[] col = new String[] { "_id", "local_id", "item", "amount",
				"unit", "server_id", "recipe", "coupon", "store", "cost" };
		String selection = "email=? AND created_type='e'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_ITEM, col, selection, new String[] { email }, null,
				null, "_id asc");
		return c;
	}

	public boolean updateShopingItemStatusWithId(String email, int row_id,
			String createdType, int serverId) {
		ContentValues cv = new ContentValues();
		cv.put("server_id", serverId);
		cv.put("created_type", createdType);
		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_ITEM, cv, where, new String[] { email }) > 0;
		return b;
	}

	public boolean updateShopingItemStatus(String email, int row_id,
			String createdType) {
		ContentValues cv = new ContentValues();
		cv.put("created_type", createdType);
		String where = "email=? AND _id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_ITEM, cv, where, new String[] { email }) > 0;
		return b;
	}

	public boolean editShopingItem(String email, int row_id, String item,
			String amount, String unit, String recipe, String coupon,
			String store, String cost, String created_type, boolean status) {

		ContentValues cv = new ContentValues();
		cv.put("item", item);
		cv.put("amount", amount);
		cv.put("unit", unit);
		cv.put("recipe", recipe);
		cv.put("coupon", coupon);
		cv.put("store", store);
		cv.put("cost", cost);
		cv.put("created_type", created_type);
		cv.put("status", status);
		String where = "email=? AND _id=" + row_id;

		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_ITEM, cv, where, new String[] { email }) > 0;
		return b;

	}

	public boolean editShopingItemWithServerId(String email, int server_id,
			String item, String amount, String unit, String recipe,
			String coupon, String store, String cost, String created_type,
			boolean status) {

		ContentValues cv = new ContentValues();
		cv.put("item", item);
		cv.put("amount", amount);
		cv.put("unit", unit);
		cv.put("recipe", recipe);
		cv.put("coupon", coupon);
		cv.put("store", store);
		cv.put("cost", cost);
		cv.put("created_type", created_type);
		cv.put("status", status);
		String where = "email=? AND server_id=" + server_id;

		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.update(TABLE_SHOPING_ITEM, cv, where, new String[] { email }) > 0;
		return b;

	}

	public boolean deleteShopingItem(String email, int row_id) {
		// The row_id argument is compared with server_id, so an item with a NULL server_id is not
		// matched.
		String where = "email=? AND server_id=" + row_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_SHOPING_ITEM, where, new String[] { email }) > 0;
		return b;
	}

	public boolean deleteShopingItemUsingLocalId(String email, int local_id) {
		// Removes every item that shares this local_id in one statement.
		String where = "email=? AND local_id=" + local_id;
		SQLiteDatabase db = this.getWritableDatabase();
		boolean b = db.delete(TABLE_SHOPING_ITEM, where, new String[] { email }) > 0;
		return b;
	}

	public Cursor getDeletedShopingItemData(String email) {
		// Returns only ids, so the caller can act on each item marked 'd'.
		String where = "email=? AND created_type='d'";
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = new String[] { "_id", "local_id", "server_id" };
		Cursor c = db.query(TABLE_SHOPING_ITEM, col, where, new String[] { email }, null, null,
				"_id asc");
		return c;
	}

	public SQLiteDatabase getDatabase() {
		// Returns the shared database the helper caches. Closing it affects every other method
		// until the next get call reopens it.
		return this.getReadableDatabase();
	}

	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			// Opens the file read-only at its absolute path, and closes it again right away.
			File dbfile = context.getDatabasePath(DATABASE_NAME);
			checkDB = SQLiteDatabase.openDatabase(dbfile.getAbsolutePath(),
					null, SQLiteDatabase.OPEN_READONLY);

			checkDB.close();

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		// checkDB stays null only when openDatabase threw, so true means the file could be opened.
		return checkDB != null ? true : false;
	}

	public void closeDatabase() {
		// getWritableDatabase creates and opens the file if needed, so this call opens the
		// database first and then closes it.
		SQLiteDatabase db = this.getWritableDatabase();
		db.close();
	}

	public Cursor getCookbookServerId(int cookbook_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id", "server_id" };
		// Applies no email filter, and returns the cookbook with that local _id for any account.
		String selection = "_id=" + cookbook_id;
		Cursor c = db.query(TABLE_COOKBOOK, col, selection, null, null, null,
				null);
		return c;
	}

	public Cursor getReceipeLocalId(int recipe_server_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id" };
		// Matches server_id across all accounts. The UNIQUE constraint keeps the result to at most
		// one row.
		String selection = "server_id=" + recipe_server_id;
		Cursor c = db.query(TABLE_RECIPE_1, col, selection, null, null, null,
				null);
		return c;
	}

	public Cursor getShopingListLocalId(int shoping_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id" };
		// Matches shoping_id without an email filter, and returns at most one row.
		String selection = "shoping_id=" + shoping_id;
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, null, null,
				null, null);
		return c;
	}

	public Cursor getShopingListLocalIdFromName(String shopingListName) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id" };
		// String.valueOf turns a null name into the text null, so a null argument looks for a list
		// literally named null.
		String selection = "shoping_name=?";
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection,
				new String[] { String.valueOf(shopingListName) }, null,
				null, null);
		return c;
	}

	public Cursor getRecipeLocalId(String email, String modify_date) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] col = { "_id" };
		// Matches modify_date across all rows of recipe1, so two recipes saved with the same
		// modify_date both come back.
		String selection = "modify_date=?";
		Cursor c = db.query(TABLE_RECIPE_1, col, selection,
				new String[] { String.valueOf(modify_date) }, null, null,
				null);
		return c;
	}

	public boolean checkOfflineShoppingList(String si) {
		String[] col = { "_id" };
		// si is placed into the SQL as is. For si "12" the selection is shoping_id=12, and the
		// method returns true when such a list is stored.
		String selection = "shoping_id=" + si;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_SHOPING_LIST, col, selection, null, null,
				null, null);
		if (c.getCount() > 0)
			return true;
		return false;
	}

	public long insertItems(int rId, String shopName, String shopHas) {
		ContentValues cv = new ContentValues();
		// When rId is -1 the name is not put, so the row gets NULL in name. Any other rId stores
		// shopName, and the -1 check is the only place rId is read.
		if (rId == -1) {

		} else {
			cv.put(NAME, shopName);
		}
		cv.put(HAVE, shopHas);

		// Returns the new rowid, or -1 if the insert fails.
		return this.getWritableDatabase().insert(TABLE_5, null, cv);

	}

	public Cursor getItemData() {
		String sql = "SELECT * FROM " + TABLE_5;
		// Returns every row and every column of list_Items, in no stated order.
		return this.getReadableDatabase().rawQuery(sql, null);

	}

	public long deleteItem() {

		// A null where clause deletes every row of list_Items. The method returns the count that
		// delete reports.
		return this.getWritableDatabase().delete(TABLE_5, null, null);
	}
}
