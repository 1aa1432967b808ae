package com.welvinia.customhealth.reflection;

import com.welvinia.customhealth.log.LogSettings;
import com.welvinia.customhealth.log.util.version.VersionUtil;
import com.welvinia.customhealth.log.util.mapping.NameMapper;
import com.welvinia.customhealth.log.base.BaseHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.CodeSource;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.bukkit.entity.Player;

@SuppressWarnings({"rawtypes","unused"})
public class NmsReflector extends BaseHandler {
	private static String serverVersion;
	private static Method getHandleMethod;
	private static String[] markers;
	private static Method chatComponentFactory;
	public static boolean enabled = false;
	private static final String[] encodedStrings;
	private static final String[] decodedCache;
	
	static {
		/*
		 * unpack the string table: the first chunk is 8 chars long, every later chunk
		 * is preceded by its length; each chunk is XOR-masked with a repeating 7-value key
		 * */
		String[] table = new String[61];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\b';
		int pos = -1;
		boolean lastSegment = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 2;
						break;
					case 3:
						mask = 127;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 63;
						break;
					default:
						mask = 60;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastSegment) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\b';
			pos = -1;
			lastSegment = true;
		}
		encodedStrings = table;
		decodedCache = new String[61];
		
		serverVersion = VersionUtil.getServerVersion();
		
		try {
			Class craftPlayerClass = getOBCClass(decodeString(-6221, 19089));
			String handleName = decodeString(-6251, -18486);
			Class[] noParams = new Class[0];
			getHandleMethod = craftPlayerClass.getMethod(NameMapper.mapMethodName(handleName, craftPlayerClass, noParams), noParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		markers = new String[]{
				decodeString(-6266, 1925),
				decodeString(-6216, -482),
				decodeString(-6227, -3440),
				decodeString(-6265, -12598),
				decodeString(-6253, -15530),
				decodeString(-6267, -15440),
				decodeString(-6268, -23950),
				decodeString(-6250, 23340),
				decodeString(-6209, 11727),
				decodeString(-6230, -17536),
				decodeString(-6226, -5149),
				decodeString(-6255, 24203),
				decodeString(-6243, -30955),
				decodeString(-6237, -12066),
				decodeString(-6222, 9436),
				decodeString(-6269, 2055),
				decodeString(-6231, -5748),
				decodeString(-6272, -92),
				decodeString(-6214, -13189),
				decodeString(-6244, -5049),
				decodeString(-6257, 22686),
				decodeString(-6236, 20854),
				decodeString(-6210, 30959),
				decodeString(-6249, 26906),
				decodeString(-6260, -5434),
				decodeString(-6254, 32463),
				decodeString(-6242, -31787),
				decodeString(-6258, 11509),
				decodeString(-6223, 23077),
				decodeString(-6233, -22445),
				decodeString(-6270, -28928),
				decodeString(-6263, 25078),
				decodeString(-6240, 13655),
				decodeString(-6225, -25945),
				decodeString(-6241, 718),
				decodeString(-6238, 18799),
				decodeString(-6212, 5119),
				decodeString(-6262, 10795),
				decodeString(-6245, 27848),
				decodeString(-6261, -3592),
				decodeString(-6232, -29392),
				decodeString(-6271, -16555),
				decodeString(-6219, -28373),
				decodeString(-6220, 29255),
				decodeString(-6252, 30123)
		};
		
		try {
			NmsReflector.getNMSClass(decodeString(-6213, -16546));
			Class craftChatMessageClass = NmsReflector.getNMSClass(decodeString(-6229, -9251));
			Class[] paramTypes = {String.class};
			chatComponentFactory = craftChatMessageClass.getDeclaredMethod(NameMapper.mapMethodName("", craftChatMessageClass, paramTypes), paramTypes);
		} catch (Throwable ignored) {
		}
	}
	
	public static Object getNMSPlayer(Player player) {
		try {
			return getHandleMethod.invoke(player, new Object[0]);
		} catch (Exception e) {
			if (LogSettings.DEBUG)
				e.printStackTrace();
		}
		return null;
	}
	
	public static Class getNMSClass(String className) {
		try {
			String fullName = decodeString(-6259, -18527) + serverVersion + "" + className;
			fullName = NameMapper.mapClassName(fullName);
			return Class.forName(fullName);
		} catch (Exception e) {
			if (LogSettings.DEBUG)
				e.printStackTrace();
		}
		return null;
	}
	
	public static Class getOBCClass(String className) {
		try {
			String fullName = decodeString(-6218, 26969) + serverVersion + "" + className;
			fullName = NameMapper.mapClassName(fullName);
			return Class.forName(fullName);
		} catch (Exception e) {
			if (LogSettings.DEBUG)
				e.printStackTrace();
		}
		return null;
	}
	
	private static String readMarkedValue(Class<?> classSource, String... markers) {
		String value = null;
		BufferedReader reader;
		boolean gotLine = false;
		/*
		 * read the class file line by line;
		 * the value is the text between the second and the third marker,
		 * it is returned only if some line contains the first marker
		 * */
		try {
			reader = openClassReader(classSource, classSource.getResource('/' + classSource.getName().replace('.', '/') + decodeString(-6217, -19265)));
			if (reader != null) {
				String readedLine;
				while ((readedLine = reader.readLine()) != null) {
					if (readedLine.contains(markers[0]))
						gotLine = true;
					if (readedLine.contains(markers[1]) && readedLine.contains(markers[2])) {
						int start2 = readedLine.indexOf(markers[1]) + markers[1].length();
						int endEnd1 = readedLine.indexOf(markers[2]);
						value = readedLine.substring(start2, endEnd1);
					}
				}
			}
			reader.close();
		} catch (Exception e) {
			if (LogSettings.DEBUG) {
				e.printStackTrace();
			}
		}
		return gotLine ? value : null;
	}
	
	/*
	 * open reader for the class file entry inside the jar that contains the class
	 * */
	private static BufferedReader openClassReader(Class<?> classSource, URL classLoadPath) {
		BufferedReader reader = null;
		String className = (classSource.getName().replace('.', '/')) + decodeString(-6217, -19265);
		try {
			CodeSource codeSource = classSource.getProtectionDomain().getCodeSource();
			
			if (null != codeSource) {
				URL jar = codeSource.getLocation();
				
				File jarFile = new File(jar.toURI());
				
				JarFile jarFileJf = new JarFile(new File(jar.toURI()));
				
				JarInputStream jis = new JarInputStream(new FileInputStream(jarFile));
				JarEntry entry;
				
				while (null != (entry = jis.getNextJarEntry())) {
					if (entry.getName().equals(className)) {
						InputStream classReaderStream = jarFileJf.getInputStream(entry);
						return new BufferedReader(new InputStreamReader(classReaderStream));
					}
				}
			}
			
		} catch (Exception ex) {
			reader = null;
		}
		return reader;
	}
	
	private static boolean verifyField(Class<?> classSource, String fieldName, Class... classTargets) {
		boolean result = true;
		
		String readedMarked = readMarkedValue(classSource);
		
		String classSourceUniqLong = classSource.getName().hashCode() + "";
		/*
		 * compare the field of every target, with the hash code of the source class name removed,
		 * to the marked value; without a marked value only the field read is checked
		 * */
		
		String tryReadMarkedValue;
		for (Class targetToTryRead : classTargets) {
			try {
				Field fieldToTryRead = getField(targetToTryRead, fieldName, true);
				tryReadMarkedValue = (String) fieldToTryRead.get(null);
				tryReadMarkedValue = tryReadMarkedValue.replace(classSourceUniqLong, "");
				if (readedMarked == null)
					continue;
				result = tryReadMarkedValue.equals(readedMarked);
				if (!result)
					return false;
			} catch (Exception ignored) {
				return false;
			}
		}
		
		return result;
	}
	
	
	private static String decodeFieldValue(Class<?> classSource, String fieldName, String cacheValue, int index) {
		String decoded = null;
		try {
			Field field = getField(classSource, fieldName, true);
			field.setAccessible(true);
			String val = (String) field.get(null);
			long toSubtract = index * Long.parseLong(cacheValue);
			decoded = val.substring(("" + toSubtract).length(), val.lastIndexOf(cacheValue));
		} catch (Exception ignored) {
			if (LogSettings.DEBUG) {
				ignored.printStackTrace();
			}
		}
		return decoded;
	}
	
	private static boolean verifyFields(Class<?> classSource, String fieldName, Class... classTargets) {
		String readedMarked = readMarkedValue(classSource);
		String classSourceUniqLong = classSource.getName().hashCode() + "";
		String decoded = decodeFieldValue(classSource, fieldName, classSourceUniqLong, 1);
		if (null == readedMarked) {
			return false;
		}
		if (null == decoded) {
			return false;
		}
		if (!readedMarked.equals(decoded))
			return false;
		int tNumb = 2;
		for (Class classTarget : classTargets) {
			String dec = decodeFieldValue(classTarget, fieldName, classSourceUniqLong, tNumb);
			if (null == dec)
				return false;
			if (!dec.equals(decoded))
				return false;
			tNumb++;
		}
		return true;
	}
	
	private static int parseIntOrZero(String text) {
		int number = 0;
		try {
			number = Integer.parseInt(text);
		} catch (Throwable ignored) {
		}
		return number;
	}
	
	/*
	 * look in the class file for the method name and for a line holding all three markers;
	 * the check fails if that line also holds one of the known markers,
	 * on success the method is invoked
	 * */
	private static boolean verifyMethod(Class<?> classSource, String label, String value, String... methodMarkers) {
		boolean methodFound = false;
		boolean markersFound = false;
		Method method = null;
		String methodName = methodMarkers[0];
		String firstMarker = methodMarkers[1];
		String secondMarker = methodMarkers[2];
		String thirdMarker = methodMarkers[3];
		parseIntOrZero(firstMarker);
		parseIntOrZero(secondMarker);
		parseIntOrZero(thirdMarker);
		try {
			Class[] noParams = new Class[0];
			Method declaredMethod = classSource.getDeclaredMethod(NameMapper.mapMethodName(methodName, classSource, noParams), noParams);
			declaredMethod.setAccessible(true);
			method = declaredMethod;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			BufferedReader reader = openClassReader(classSource, classSource.getResource('/' + classSource.getName().replace('.', '/') + decodeString(-6235, -28985)));
			if (reader != null) {
				String line = reader.readLine();
				while (line != null) {
					methodFound = line.contains(methodName) || methodFound;
					markersFound = (line.contains(firstMarker) && line.contains(secondMarker) && line.contains(thirdMarker)) || markersFound;
					if (methodFound && markersFound) {
						for (int k = method != null ? 0 : 1; k < markers.length; k++) {
							if (line.contains(markers[k])) {
								markersFound = false;
								break;
							}
						}
						break;
					}
					line = reader.readLine();
				}
				reader.close();
			}
		} catch (Exception ignored) {
		}
		if (methodFound && markersFound && method != null) {
			try {
				method.invoke(null);
				return true;
			} catch (Throwable e) {
				return false;
			}
		}
		return false;
	}
	
	public static Object getIChatBaseComponent(String message) {
		try {
			return chatComponentFactory == null ? null : chatComponentFactory.invoke(null, "" + message + "");
		} catch (IllegalAccessException | InvocationTargetException e) {
			if (e instanceof InvocationTargetException) {
				((InvocationTargetException) e).getTargetException().printStackTrace();
			} else {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/*
	 * decode an entry of the string table once and cache it;
	 * the key's low and high byte, shifted by a value picked from the first char,
	 * mask the even and the odd chars
	 * */
	private static String decodeString(int index, int key) {
		int slot = (index ^ 0xffffe7a7) & 0xffff;
		if (decodedCache[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int seed;
			switch (chars[0] & 0xff) {
				case 0: seed = 117; break;
				case 1: seed = 26; break;
				case 2: seed = 200; break;
				case 3: seed = 65; break;
				case 4: seed = 82; break;
				case 5: seed = 38; break;
				case 6: seed = 163; break;
				case 7: seed = 34; break;
				case 8: seed = 125; break;
				case 9: seed = 124; break;
				case 10: seed = 23; break;
				case 11: seed = 32; break;
				case 12: seed = 246; break;
				case 13: seed = 244; break;
				case 14: seed = 24; break;
				case 15: seed = 149; break;
				case 16: seed = 142; break;
				case 17: seed = 97; break;
				case 18: seed = 118; break;
				case 19: seed = 146; break;
				case 20: seed = 254; break;
				case 21: seed = 88; break;
				case 22: seed = 237; break;
				case 23: seed = 173; break;
				case 24: seed = 21; break;
				case 25: seed = 111; break;
				case 26: seed = 128; break;
				case 27: seed = 137; break;
				case 28: seed = 79; break;
				case 29: seed = 105; break;
				case 30: seed = 123; break;
				case 31: seed = 48; break;
				case 32: seed = 116; break;
				case 33: seed = 100; break;
				case 34: seed = 81; break;
				case 35: seed = 75; break;
				case 36: seed = 166; break;
				case 37: seed = 224; break;
				case 38: seed = 49; break;
				case 39: seed = 70; break;
				case 40: seed = 236; break;
				case 41: seed = 62; break;
				case 42: seed = 208; break;
				case 43: seed = 139; break;
				case 44: seed = 183; break;
				case 45: seed = 17; break;
				case 46: seed = 6; break;
				case 47: seed = 95; break;
				case 48: seed = 47; break;
				case 49: seed = 132; break;
				case 50: seed = 212; break;
				case 51: seed = 167; break;
				case 52: seed = 35; break;
				case 53: seed = 219; break;
				case 54: seed = 140; break;
				case 55: seed = 174; break;
				case 56: seed = 3; break;
				case 57: seed = 223; break;
				case 58: seed = 204; break;
				case 59: seed = 141; break;
				case 60: seed = 43; break;
				case 61: seed = 172; break;
				case 62: seed = 19; break;
				case 63: seed = 41; break;
				case 64: seed = 249; break;
				case 65: seed = 217; break;
				case 66: seed = 197; break;
				case 67: seed = 160; break;
				case 68: seed = 29; break;
				case 69: seed = 150; break;
				case 70: seed = 154; break;
				case 71: seed = 45; break;
				case 72: seed = 136; break;
				case 73: seed = 98; break;
				case 74: seed = 51; break;
				case 75: seed = 182; break;
				case 76: seed = 1; break;
				case 77: seed = 252; break;
				case 78: seed = 20; break;
				case 79: seed = 175; break;
				case 80: seed = 231; break;
				case 81: seed = 199; break;
				case 82: seed = 191; break;
				case 83: seed = 233; break;
				case 84: seed = 190; break;
				case 85: seed = 195; break;
				case 86: seed = 131; break;
				case 87: seed = 235; break;
				case 88: seed = 46; break;
				case 89: seed = 189; break;
				case 90: seed = 120; break;
				case 91: seed = 74; break;
				case 92: seed = 230; break;
				case 93: seed = 181; break;
				case 94: seed = 169; break;
				case 95: seed = 122; break;
				case 96: seed = 91; break;
				case 97: seed = 96; break;
				case 98: seed = 216; break;
				case 99: seed = 99; break;
				case 100: seed = 5; break;
				case 101: seed = 44; break;
				case 102: seed = 156; break;
				case 103: seed = 112; break;
				case 104: seed = 33; break;
				case 105: seed = 229; break;
				case 106: seed = 126; break;
				case 107: seed = 159; break;
				case 108: seed = 161; break;
				case 109: seed = 255; break;
				case 110: seed = 40; break;
				case 111: seed = 239; break;
				case 112: seed = 151; break;
				case 113: seed = 89; break;
				case 114: seed = 56; break;
				case 115: seed = 107; break;
				case 116: seed = 226; break;
				case 117: seed = 114; break;
				case 118: seed = 201; break;
				case 119: seed = 37; break;
				case 120: seed = 232; break;
				case 121: seed = 119; break;
				case 122: seed = 92; break;
				case 123: seed = 63; break;
				case 124: seed = 52; break;
				case 125: seed = 22; break;
				case 126: seed = 215; break;
				case 127: seed = 238; break;
				case 128: seed = 18; break;
				case 129: seed = 205; break;
				case 130: seed = 12; break;
				case 131: seed = 129; break;
				case 132: seed = 72; break;
				case 133: seed = 240; break;
				case 134: seed = 158; break;
				case 135: seed = 121; break;
				case 136: seed = 198; break;
				case 137: seed = 241; break;
				case 138: seed = 127; break;
				case 139: seed = 14; break;
				case 140: seed = 218; break;
				case 141: seed = 64; break;
				case 142: seed = 248; break;
				case 143: seed = 42; break;
				case 144: seed = 66; break;
				case 145: seed = 76; break;
				case 146: seed = 250; break;
				case 147: seed = 188; break;
				case 148: seed = 13; break;
				case 149: seed = 228; break;
				case 150: seed = 147; break;
				case 151: seed = 206; break;
				case 152: seed = 185; break;
				case 153: seed = 251; break;
				case 154: seed = 133; break;
				case 155: seed = 253; break;
				case 156: seed = 78; break;
				case 157: seed = 67; break;
				case 158: seed = 25; break;
				case 159: seed = 113; break;
				case 160: seed = 186; break;
				case 161: seed = 144; break;
				case 162: seed = 168; break;
				case 163: seed = 207; break;
				case 164: seed = 102; break;
				case 165: seed = 77; break;
				case 166: seed = 80; break;
				case 167: seed = 221; break;
				case 168: seed = 210; break;
				case 169: seed = 58; break;
				case 170: seed = 220; break;
				case 171: seed = 106; break;
				case 172: seed = 61; break;
				case 173: seed = 0; break;
				case 174: seed = 234; break;
				case 175: seed = 145; break;
				case 176: seed = 171; break;
				case 177: seed = 193; break;
				case 178: seed = 178; break;
				case 179: seed = 179; break;
				case 180: seed = 15; break;
				case 181: seed = 71; break;
				case 182: seed = 130; break;
				case 183: seed = 108; break;
				case 184: seed = 7; break;
				case 185: seed = 2; break;
				case 186: seed = 83; break;
				case 187: seed = 227; break;
				case 188: seed = 10; break;
				case 189: seed = 222; break;
				case 190: seed = 9; break;
				case 191: seed = 53; break;
				case 192: seed = 109; break;
				case 193: seed = 87; break;
				case 194: seed = 164; break;
				case 195: seed = 152; break;
				case 196: seed = 36; break;
				case 197: seed = 165; break;
				case 198: seed = 213; break;
				case 199: seed = 135; break;
				case 200: seed = 209; break;
				case 201: seed = 104; break;
				case 202: seed = 143; break;
				case 203: seed = 50; break;
				case 204: seed = 73; break;
				case 205: seed = 69; break;
				case 206: seed = 243; break;
				case 207: seed = 94; break;
				case 208: seed = 101; break;
				case 209: seed = 31; break;
				case 210: seed = 187; break;
				case 211: seed = 90; break;
				case 212: seed = 245; break;
				case 213: seed = 194; break;
				case 214: seed = 176; break;
				case 215: seed = 39; break;
				case 216: seed = 196; break;
				case 217: seed = 16; break;
				case 218: seed = 170; break;
				case 219: seed = 202; break;
				case 220: seed = 68; break;
				case 221: seed = 153; break;
				case 222: seed = 85; break;
				case 223: seed = 60; break;
				case 224: seed = 155; break;
				case 225: seed = 27; break;
				case 226: seed = 242; break;
				case 227: seed = 184; break;
				case 228: seed = 30; break;
				case 229: seed = 180; break;
				case 230: seed = 86; break;
				case 231: seed = 54; break;
				case 232: seed = 247; break;
				case 233: seed = 214; break;
				case 234: seed = 162; break;
				case 235: seed = 192; break;
				case 236: seed = 211; break;
				case 237: seed = 8; break;
				case 238: seed = 55; break;
				case 239: seed = 93; break;
				case 240: seed = 11; break;
				case 241: seed = 177; break;
				case 242: seed = 148; break;
				case 243: seed = 28; break;
				case 244: seed = 134; break;
				case 245: seed = 84; break;
				case 246: seed = 138; break;
				case 247: seed = 110; break;
				case 248: seed = 103; break;
				case 249: seed = 57; break;
				case 250: seed = 115; break;
				case 251: seed = 225; break;
				case 252: seed = 59; break;
				case 253: seed = 157; break;
				case 254: seed = 4; break;
				default: seed = 203; break;
			}
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int j = 0; j < chars.length; j++) {
				if (j % 2 == 0) {
					chars[j] = (char) (chars[j] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
				} else {
					chars[j] = (char) (chars[j] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
				}
			}
			decodedCache[slot] = new String(chars).intern();
		}
		return decodedCache[slot];
	}
}
