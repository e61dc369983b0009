package miteren;

import LZMA.LzmaInputStream;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

public final class DeobfMappingMap extends LazyMap {
    public static void setNameAndFlag(EnumValueVisitor map, String name, boolean flag) {
        map.fieldName = name;
        map.hasValue = flag;
    }

    /**
     * Resets ended so the next linkField call forwards this declaration again.
     */
    public static void initField(FieldEntry entry, int access, String name, String desc, String signature, Object value) {
        entry.access = access;
        entry.name = name;
        entry.desc = desc;
        entry.signature = signature;
        entry.value = value;
        entry.ended = false;
    }

    public static void clearFieldEntry(FieldEntry entry) {
        entry.name = null;
        entry.desc = null;
        entry.signature = null;
        entry.value = null;
        entry.visibleAnnotations = null;
        entry.invisibleAnnotations = null;
        entry.visibleTypeAnnotations = null;
        entry.invisibleTypeAnnotations = null;
        entry.attributes = null;
    }

    /**
     * Runs at most once per init: the ended flag turns repeat calls into no-ops. Replay order is
     * visible annotations, invisible annotations, visible and invisible type annotations, then
     * attributes.
     */
    public static void linkField(FieldEntry entry) {
        if (!entry.ended) {
            entry.ended = true;

            FieldEventVisitor remapped = entry.owner.delegate.visitField
                (entry.access, entry.name, entry.desc, entry.signature, entry.value);
            // Kept after linking, because clearFieldEntry leaves delegate, access, owner and ended
            // untouched.
            entry.delegate = remapped;

            // If the owner's delegate returns null, the buffered data is dropped, but it is still
            // cleared below.
            if (remapped != null) {
                if (entry.visibleAnnotations != null) {
                    for (AnnotationInfo metadata : (List<AnnotationInfo>)entry.visibleAnnotations) {
                        AsmUtil.acceptAnnotation(metadata, remapped.visitAnnotation(metadata.descriptor, true));
                    }
                }
                if (entry.invisibleAnnotations != null) {
                    for (AnnotationInfo metadata : (List<AnnotationInfo>)entry.invisibleAnnotations) {
                        AsmUtil.acceptAnnotation(metadata, remapped.visitAnnotation(metadata.descriptor, false));
                    }
                }
                if (entry.visibleTypeAnnotations != null) {
                    for (TypeAnnotationInfo annMapping : (List<TypeAnnotationInfo>)entry.visibleTypeAnnotations) {
                        AsmUtil.acceptAnnotation(annMapping, remapped.visitTypeAnnotation
                            (annMapping.typeRef, annMapping.typePath, annMapping.descriptor, true));
                    }
                }
                if (entry.invisibleTypeAnnotations != null) {
                    for (TypeAnnotationInfo annMapping : (List<TypeAnnotationInfo>)entry.invisibleTypeAnnotations) {
                        AsmUtil.acceptAnnotation(annMapping, remapped.visitTypeAnnotation
                            (annMapping.typeRef, annMapping.typePath, annMapping.descriptor, false));
                    }
                }
                if (entry.attributes != null) {
                    for (NamedNode attribute : (List<NamedNode>)entry.attributes) {
                        remapped.visitAttribute(attribute);
                    }
                }
            }
            // Drops the buffered references once they have been forwarded, so the entry no longer
            // holds them.
            clearFieldEntry(entry);
        }
    }

    /**
     * Like initField, this clears ended so that linkMethod replays the method declaration.
     */
    public static void initMethod(MethodEntry entry, int access, String name, String desc, String signature, String[] exceptions) {
        entry.access = access;
        entry.name = name;
        entry.desc = desc;
        entry.signature = signature;
        entry.exceptions = exceptions;
        entry.ended = false;
    }

    public static void clearMethodEntry(MethodEntry entry) {
        entry.name = null;
        entry.desc = null;
        entry.signature = null;
        entry.exceptions = null;
        entry.parameters = null;
        entry.annotationDefault = null;
        entry.visibleAnnotations = null;
        entry.invisibleAnnotations = null;
        entry.visibleParameterAnnotations = null;
        entry.invisibleParameterAnnotations = null;
        entry.visibleTypeAnnotations = null;
        entry.invisibleTypeAnnotations = null;
        entry.attributes = null;
    }

    /**
     * Runs once per init, as linkField does. Parameters are replayed first, then the annotation
     * default, annotations, parameter annotations and type annotations, and attributes last.
     */
    public static void linkMethod(MethodEntry entry) {
        if (!entry.ended) {
            entry.ended = true;

            NodeVisitor mapped = entry.owner.delegate.visitMethod
                (entry.access, entry.name, entry.desc, entry.signature, entry.exceptions);
            entry.delegate = mapped;

            if (mapped != null) {
                if (entry.parameters != null) {
                    for (ParameterNode listener : (List<ParameterNode>)entry.parameters) {
                        listener.accept(mapped);
                    }
                }
                if (entry.annotationDefault != null) {
                    AsmUtil.acceptAnnotation(entry.annotationDefault, mapped.visitAnnotationDefault());
                }
                if (entry.visibleAnnotations != null) {
                    for (AnnotationInfo metadata : (List<AnnotationInfo>)entry.visibleAnnotations) {
                        AsmUtil.acceptAnnotation(metadata, mapped.visitAnnotation(metadata.descriptor, true));
                    }
                }
                if (entry.invisibleAnnotations != null) {
                    for (AnnotationInfo metadata : (List<AnnotationInfo>)entry.invisibleAnnotations) {
                        AsmUtil.acceptAnnotation(metadata, mapped.visitAnnotation(metadata.descriptor, false));
                    }
                }
                // Parameter annotation arrays are indexed by parameter position. A null slot means
                // that parameter has nothing to replay, and i is passed on as the parameter index.
                if (entry.visibleParameterAnnotations != null) {
                    for (int i=0; i<entry.visibleParameterAnnotations.length; ++i) {
                        List annList;
                        if ((annList = entry.visibleParameterAnnotations[i]) != null) {
                            for (AnnotationInfo annotation : (List<AnnotationInfo>)annList) {
                                AsmUtil.acceptAnnotation(annotation, mapped.visitParameterAnnotation
                                    (i, annotation.descriptor, true));
                            }
                        }
                    }
                }
                if (entry.invisibleParameterAnnotations != null) {
                    for (int i=0; i<entry.invisibleParameterAnnotations.length; ++i) {
                        List annList;
                        if ((annList = entry.invisibleParameterAnnotations[i]) != null) {
                            for (AnnotationInfo annotation : (List<AnnotationInfo>)annList) {
                                AsmUtil.acceptAnnotation(annotation, mapped.visitParameterAnnotation
                                    (i, annotation.descriptor, false));
                            }
                        }
                    }
                }
                if (entry.visibleTypeAnnotations != null) {
                    for (TypeAnnotationInfo annMapping : (List<TypeAnnotationInfo>)entry.visibleTypeAnnotations) {
                        AsmUtil.acceptAnnotation(annMapping, mapped.visitTypeAnnotation
                            (annMapping.typeRef, annMapping.typePath, annMapping.descriptor, true));
                    }
                }
                if (entry.invisibleTypeAnnotations != null) {
                    for (TypeAnnotationInfo annMapping : (List<TypeAnnotationInfo>)entry.invisibleTypeAnnotations) {
                        AsmUtil.acceptAnnotation(annMapping, mapped.visitTypeAnnotation
                            (annMapping.typeRef, annMapping.typePath, annMapping.descriptor, false));
                    }
                }
                if (entry.attributes != null) {
                    for (NamedNode attribute : (List<NamedNode>)entry.attributes) {
                        mapped.visitAttribute(attribute);
                    }
                }
            }
            clearMethodEntry(entry);
        }
    }

    public static String getEntryName(ClassRecorder entry) {
        return entry.name;
    }

    public static ClassRecorder createFactory(String name, ClassScanner map) {
        return new ClassRecorder(name, map);
    }

    /**
     * The class name depends on miteren.launch.Environment.isClient, with the server name used
     * otherwise.
     */
    public static String getTweakerClassName() {
        if (miteren.launch.Environment.isClient()) {
            return "net.minecraftforge.fml.common.launcher.FMLTweaker";
        }
        return "net.minecraftforge.fml.common.launcher.FMLServerTweaker";
    }

    public static String getMcpVersion() {
        return SideDetector.SIDE_ONLY_DESCRIPTOR;
    }

    public static String getSrgVersion() {
        return SideDetector.SIDE_NAME;
    }

    public static void registerRemappers() {
        AsmUtil.setField
          (FMLDeobfuscatingRemapper.class, "rawMethodMaps",
            FMLDeobfuscatingRemapper.INSTANCE, new DeobfMappingMap());
        AsmUtil.setField
          (FMLDeobfuscatingRemapper.class, "rawFieldMaps",
            FMLDeobfuscatingRemapper.INSTANCE, new ResourceIndex());
    }

    /**
     * A file path in the system property takes precedence over the bundled resource. The resource
     * is decompressed with LzmaInputStream. Returns null when the property is unset and the
     * resource is absent.
     */
    public static InputStream openMappingData() {
        try {
            String path;
            if ((path = System.getProperty
                    ("net.minecraftforge.gradle.GradleStart.srg.srg-mcp"))
                        != null)
            {
                return Files.newInputStream(Paths.get(path));
            }
            InputStream in;
            if ((in = DeobfMappingMap.class.getClassLoader().getResourceAsStream
                    ("deobfuscation_data-1.12.2.lzma")) == null)
            {
                return null;
            }
            return new LzmaInputStream(in);
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is rethrown as is. Callers write throw
     * sneakyThrow(e) so the compiler treats the call site as always ending abruptly.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow
      (Throwable exception) throws T
    {
        throw (T)exception;
    }

    /**
     * Builds a two-level map: owner class, then name plus descriptor, then new reference.
     * Duplicate keys for the same owner overwrite the earlier value.
     */
    @Override
    public final Map createDelegate() {
        Map mappings = new OpenHashMap();
        Map refMap = AsmUtil.methodMappings(AsmUtil.loadMappings());

        // Keys look like "owner/name(desc)"; group them by owner.
        Iterator iterator = refMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String oldRef = (String)entry.getKey();
            String newRef = (String)entry.getValue();

            // The search for '/' starts just before '(' so that slashes inside the descriptor are
            // ignored. Example: "a/b/C/m(La/X;)V" gives owner "a/b/C" and unit "m(La/X;)V". A key
            // without '(' or '/' makes substring throw.
            int nameIndex = oldRef.lastIndexOf
                ('/', oldRef.lastIndexOf('(') - 1);
            String oldClass = oldRef.substring(0, nameIndex);
            String oldUnit = oldRef.substring(nameIndex + 1);

            Map unitMappings;
            // The inner map is created only for the first key of each owner and reused for later
            // keys.
            if ((unitMappings = (Map)mappings.get(oldClass)) == null) {
                mappings.put(oldClass, unitMappings = new OpenHashMap());
            }
            unitMappings.put(oldUnit, newRef);
        }
        return mappings;
    }
}
