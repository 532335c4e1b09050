/* Stand-in for the nl.nl2312.xmlrpc Retrofit converter, which no registry reachable here serves:
 * only the members this app uses, written for it. See README "Stand-ins". */
package nl.nl2312.xmlrpc;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.nl2312.xmlrpc.deserialization.MemberName;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Acts only on service methods annotated with {@link XmlRpc}: the @Body map goes out as one struct
 * parameter of a methodCall, and the methodResponse struct is read into the declared class by the
 * fields' {@link MemberName}. A fault becomes an IOException carrying its faultString.
 */
public final class XmlRpcConverterFactory extends Converter.Factory {
    private static final MediaType XML = MediaType.parse("text/xml; charset=UTF-8");

    public static XmlRpcConverterFactory create() {
        return new XmlRpcConverterFactory();
    }

    private static XmlRpc xmlRpc(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof XmlRpc) {
                return (XmlRpc) annotation;
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        XmlRpc method = xmlRpc(methodAnnotations);
        if (method == null) {
            return null;
        }
        return body -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodCall><methodName>")
                    .append(escape(method.value())).append("</methodName><params><param>");
            writeValue(xml, body);
            return RequestBody.create(XML, xml.append("</param></params></methodCall>").toString());
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (xmlRpc(annotations) == null || !(type instanceof Class)) {
            return null;
        }
        Class<?> target = (Class<?>) type;
        return body -> {
            try {
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(body.charStream()));
                Element root = document.getDocumentElement();
                Element fault = child(root, "fault");
                if (fault != null) {
                    Object faultValue = readValue(child(fault, "value"));
                    Object faultString = faultValue instanceof Map ? ((Map<?, ?>) faultValue).get("faultString") : faultValue;
                    throw new IOException(String.valueOf(faultString));
                }
                Element param = child(child(root, "params"), "param");
                return fill(target, readValue(child(param, "value")));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("Unreadable XML-RPC response", e);
            } finally {
                body.close();
            }
        };
    }

    private static void writeValue(StringBuilder xml, Object value) {
        xml.append("<value>");
        if (value == null) {
            xml.append("<nil/>");
        } else if (value instanceof Boolean) {
            xml.append("<boolean>").append((Boolean) value ? 1 : 0).append("</boolean>");
        } else if (value instanceof Integer) {
            xml.append("<int>").append(value).append("</int>");
        } else if (value instanceof Double) {
            xml.append("<double>").append(value).append("</double>");
        } else if (value instanceof Map) {
            xml.append("<struct>");
            for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                xml.append("<member><name>").append(escape(String.valueOf(member.getKey()))).append("</name>");
                writeValue(xml, member.getValue());
                xml.append("</member>");
            }
            xml.append("</struct>");
        } else {
            xml.append("<string>").append(escape(value.toString())).append("</string>");
        }
        xml.append("</value>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A struct becomes a Map of member name to value, an array a List, a scalar its Java value. */
    private static Object readValue(Element value) {
        Element typed = firstElement(value);
        if (typed == null) {
            return value.getTextContent();
        }
        String text = typed.getTextContent().trim();
        switch (typed.getTagName()) {
            case "int":
            case "i4":
                return Integer.parseInt(text);
            case "boolean":
                return "1".equals(text) || "true".equalsIgnoreCase(text);
            case "double":
                return Double.parseDouble(text);
            case "nil":
                return null;
            case "struct": {
                Map<String, Object> struct = new java.util.HashMap<>();
                for (Element member : children(typed, "member")) {
                    struct.put(child(member, "name").getTextContent(), readValue(child(member, "value")));
                }
                return struct;
            }
            case "array": {
                List<Object> list = new ArrayList<>();
                for (Element item : children(child(typed, "data"), "value")) {
                    list.add(readValue(item));
                }
                return list;
            }
            default:
                return typed.getTextContent();
        }
    }

    private static Object fill(Class<?> target, Object value) throws Exception {
        if (!(value instanceof Map)) {
            throw new IOException("Expected a struct for " + target.getSimpleName());
        }
        Map<?, ?> struct = (Map<?, ?>) value;
        java.lang.reflect.Constructor<?> constructor = target.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                MemberName name = field.getAnnotation(MemberName.class);
                if (name == null || Modifier.isStatic(field.getModifiers()) || !struct.containsKey(name.value())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(result, convert(field.getType(), struct.get(name.value())));
            }
        }
        return result;
    }

    private static Object convert(Class<?> type, Object value) throws Exception {
        if (value == null) {
            return type.isPrimitive() ? zero(type) : null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString());
        }
        return fill(type, value);
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return 0;
    }

    private static Element firstElement(Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static Element child(Element parent, String tag) {
        List<Element> found = children(parent, tag);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        if (parent == null) {
            return found;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && ((Element) child).getTagName().equals(tag)) {
                found.add((Element) child);
            }
        }
        return found;
    }
}
